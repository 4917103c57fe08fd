// Stand-in for the ESL server's class (not rebuilt here): no central manager is here, so a
// synchronisation only records, in the background, that it ran.
package se.tortevio.esl.central_manager;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class CentralManagerConfigurationService {
    private final AtomicInteger synchronizations = new AtomicInteger();

    public void synchronizeConfigurationAsync() {
        CompletableFuture.runAsync(() -> log.info("L90001 : Configuration synchronization {} done", synchronizations.incrementAndGet()));
    }
}
