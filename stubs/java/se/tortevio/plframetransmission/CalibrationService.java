// Stand-in for the ESL server's class (not rebuilt here): no radio is here; it records the request.
package se.tortevio.plframetransmission;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class CalibrationService {
    private volatile boolean calibrationRequired;

    public void setCalibrationRequired() {
        calibrationRequired = true;
        log.info("L90003 : Calibration required");
    }
}
