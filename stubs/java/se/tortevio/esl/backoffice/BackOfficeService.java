// Stand-in for the ESL server's class (not rebuilt here): answers from the stand-in's labels.
package se.tortevio.esl.backoffice;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.labelinfo.ValidESLBarcode;
import se.tortevio.pricerlabel.service.PricerLabelService;

@Service
@RequiredArgsConstructor
public class BackOfficeService {
    private final PricerLabelService pricerLabelService;

    public boolean isUnloadedAndUnlinked(ValidESLBarcode barcode) {
        PricerLabelService.Label label = pricerLabelService.getLabel(barcode);
        return label == null || label.getModel() == null && (label.getItems() == null || label.getItems().isEmpty());
    }
}
