// Stand-in for the ESL server's class (not rebuilt here): what a label type can do.
package se.tortevio.esl.type;

import lombok.Data;

import se.tortevio.commons.enums.EslDisplayType;

@Data
public class DeviceCapabilities {
    private int typeId;
    private String name;
    private boolean clientConfiguration;
    private Driver defaultDriver;

    @Data
    public static class Driver {
        private EslDisplayType displayType;
    }
}
