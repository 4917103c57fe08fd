// Stand-in for the ESL server's class (not rebuilt here): the poster configurations, in memory.
package se.tortevio.poster;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.exception.InvalidBarcodeException;
import se.tortevio.basesupport.pojo.labelinfo.ESLBarcode;
import se.tortevio.basesupport.pojo.labelinfo.ValidESLBarcode;
import se.tortevio.jpa.exception.PricerDBException;

@Service
public class PosterConfigurationService {
    private final Map<String, List<String>> posters = new ConcurrentHashMap<>();

    public void createPosterConfiguration(ESLBarcode barcode, String ipAddress, String posterVersion) throws InvalidBarcodeException {
        posters.put(new ValidESLBarcode(barcode).getBarcode(), List.of(ipAddress, posterVersion));
    }

    public void deletePoster(ValidESLBarcode barcode) throws PricerDBException {
        if (posters.remove(barcode.getBarcode()) == null) {
            throw new PricerDBException("No poster " + barcode.getBarcode());
        }
    }
}
