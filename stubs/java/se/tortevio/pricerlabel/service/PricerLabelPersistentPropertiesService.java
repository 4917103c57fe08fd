// Stand-in for the ESL server's class (not rebuilt here): answers from the stand-in's labels.
package se.tortevio.pricerlabel.service;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.labelinfo.ValidESLBarcode;

@Service
@RequiredArgsConstructor
public class PricerLabelPersistentPropertiesService {
    private final PricerLabelService pricerLabelService;

    public Integer getFirmwareVersion(ValidESLBarcode barcode) {
        PricerLabelService.Label label = pricerLabelService.getLabel(barcode);
        return label == null ? null : label.getFirmwareVersion();
    }

    public short getHardwareRevision(ValidESLBarcode barcode) {
        PricerLabelService.Label label = pricerLabelService.getLabel(barcode);
        return label == null ? -1 : label.getHardwareRevision();
    }
}
