// Stand-in for the ESL server's class (not rebuilt here): no radio is here; it records the request.
package se.tortevio.plframetransmission;

import java.util.concurrent.atomic.AtomicInteger;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class TransmissionRequestService {
    private final AtomicInteger fullRoamings = new AtomicInteger();

    public void executeFullRoaming() {
        log.info("L90004 : Full roaming {} requested", fullRoamings.incrementAndGet());
    }
}
