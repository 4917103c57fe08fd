// Stand-in for the ESL server's class (not rebuilt here): no base station is reached; it answers
// from the stand-in's base stations.
package se.tortevio.infrastructure.basestation;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

import se.tortevio.infrastructure.InfrastructureService;

@Component
@RequiredArgsConstructor
public class BasestationProxy {
    private final InfrastructureService infrastructureService;

    public String invokeHeavyInfraCommand(String address) {
        return send("Heavy infra command", address);
    }

    public String rebootBasestation(String address) {
        return send("Reboot", address);
    }

    private String send(String command, String address) {
        return infrastructureService.basestationAtAddress(address) ? command + " sent to " + address : "No base station at " + address;
    }
}
