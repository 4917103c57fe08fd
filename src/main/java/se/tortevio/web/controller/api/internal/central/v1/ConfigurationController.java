/*
 * Exposes a POST endpoint, restricted to ROLE_CM, that asks the central manager configuration
 * service to synchronise; the request has no body and neither does the response.
 */
package se.tortevio.web.controller.api.internal.central.v1;

import lombok.AllArgsConstructor;

import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import se.tortevio.esl.central_manager.CentralManagerConfigurationService;

@RestController
@RequestMapping(value = "/api/internal/central/v1/configuration")
@Secured("ROLE_CM")
@AllArgsConstructor
public class ConfigurationController {
  /**
   * Injected through the Lombok-generated constructor.
   */
  private final CentralManagerConfigurationService configurationService;

  @PostMapping(value = "/synchronize")
  public void synchronize() {
    configurationService.synchronizeConfigurationAsync();
  }

}
