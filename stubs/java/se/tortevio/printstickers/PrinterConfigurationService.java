// Stand-in for the ESL server's class (not rebuilt here): the default print model of the data file.
package se.tortevio.printstickers;

import lombok.Data;
import lombok.Getter;
import org.springframework.stereotype.Service;

import se.tortevio.stub.StubData;

@Service
public class PrinterConfigurationService {
    @Getter
    private final PrintModel defaultPrintModel;

    public PrinterConfigurationService(StubData data) {
        defaultPrintModel = data.get("defaultPrintModel", PrintModel.class);
    }

    @Data
    public static class PrintModel {
        private int model;
    }
}
