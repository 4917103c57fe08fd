// Stand-in for the ESL server's class (not rebuilt here): the device capabilities of the data file.
package se.tortevio.esl.type;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import com.fasterxml.jackson.core.type.TypeReference;
import lombok.Getter;
import org.springframework.stereotype.Component;

import se.tortevio.basesupport.pojo.labelinfo.ValidESLBarcode;
import se.tortevio.stub.StubData;

@Component
public class DeviceCapabilityReader {
    @Getter
    private final List<DeviceCapabilities> allDeviceCapabilities;

    public DeviceCapabilityReader(StubData data) {
        allDeviceCapabilities = data.get("deviceCapabilities", new TypeReference<List<DeviceCapabilities>>() {});
    }

    public DeviceCapabilities getDeviceCapabilities(int typeId) {
        return allDeviceCapabilities.stream().filter(capabilities -> capabilities.getTypeId() == typeId).findFirst().orElse(null);
    }

    public DeviceCapabilities getDeviceCapabilities(ValidESLBarcode barcode) {
        return getDeviceCapabilities(barcode.getPLTypeId());
    }

    public Collection<DeviceCapabilities> getAllDeviceCapabilitiesForClientConfiguration() {
        return allDeviceCapabilities.stream().filter(DeviceCapabilities::isClientConfiguration).collect(Collectors.toList());
    }

    public boolean isDeviceTypeSupported(ValidESLBarcode barcode) {
        return getDeviceCapabilities(barcode) != null;
    }
}
