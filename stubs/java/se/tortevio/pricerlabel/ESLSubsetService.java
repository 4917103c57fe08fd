// Stand-in for the ESL server's class (not rebuilt here): subsets of the stand-in's labels.
package se.tortevio.pricerlabel;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.globalenum.ESLSubset;
import se.tortevio.basesupport.pojo.labelinfo.ValidESLBarcode;
import se.tortevio.pricerlabel.service.PricerLabelService;

@Service
@RequiredArgsConstructor
public class ESLSubsetService {
    private final PricerLabelService pricerLabelService;

    // ALL_LINKED, the one subset here: the labels that show a model.
    public List<ValidESLBarcode> getSubset(String filter, ESLSubset subset, boolean includeUnknown) {
        return pricerLabelService.getLabels().stream().filter(label -> label.getModel() != null)
            .map(PricerLabelService.Label::getBarcode).collect(Collectors.toList());
    }
}
