/*
 * Answers GET pings from callers holding ROLE_CM with an empty 200 response and only a debug log
 * line, so a reply shows that the server is up and that the caller is authorised.
 */
package se.tortevio.web.controller.api.internal.central.v1;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/internal/central/v1/ping")
@Secured("ROLE_CM")
public class PingController {

  private static final Logger log = LogManager.getLogger(PingController.class);

  @GetMapping
  public void ping() {
    log.debug("L45797 : Ping from Central Manager");
  }
}
