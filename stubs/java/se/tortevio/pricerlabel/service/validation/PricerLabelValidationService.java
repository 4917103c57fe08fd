// Stand-in for the ESL server's class (not rebuilt here): checks a label's type against the device capabilities.
package se.tortevio.pricerlabel.service.validation;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.labelinfo.ValidESLBarcode;
import se.tortevio.esl.type.DeviceCapabilityReader;

@Service
@RequiredArgsConstructor
public class PricerLabelValidationService {
    private final DeviceCapabilityReader deviceCapabilityReader;

    public boolean validateDeviceType(ValidESLBarcode barcode) {
        return deviceCapabilityReader.isDeviceTypeSupported(barcode);
    }
}
