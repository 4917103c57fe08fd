// Stand-in for the ESL server's class (not rebuilt here): a restart makes the server active again.
package se.tortevio.esl.server;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

import se.tortevio.pricerlabel.ServerActivityService;

@Service
@RequiredArgsConstructor
public class ServiceWrapperService {
    private final ServerActivityService serverActivityService;

    public void restartService() {
        serverActivityService.setServerActive(true);
    }
}
