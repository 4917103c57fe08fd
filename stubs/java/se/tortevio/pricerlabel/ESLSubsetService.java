// Stand-in for the ESL server's class (not rebuilt here): subsets of the stand-in's labels.
package se.tortevio.pricerlabel;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.exception.InvalidBarcodeException;
import se.tortevio.basesupport.pojo.globalenum.ESLSubset;
import se.tortevio.basesupport.pojo.labelinfo.ValidESLBarcode;
import se.tortevio.pricerlabel.service.PricerLabelService;

@Service
@RequiredArgsConstructor
public class ESLSubsetService {
    private final PricerLabelService pricerLabelService;

    // ALL_LINKED, the one subset here: the labels that show a model.
    public List<ValidESLBarcode> getSubset(String filter, ESLSubset subset, boolean includeUnknown) {
        List<ValidESLBarcode> barcodes = new ArrayList<>();
        for (PricerLabelService.Label label : pricerLabelService.getLabels()) {
            try {
                if (label.getModel() != null) {
                    barcodes.add(new ValidESLBarcode(label.getBarcode()));
                }
            } catch (InvalidBarcodeException e) {
                throw new IllegalStateException(e);
            }
        }
        return barcodes;
    }
}
