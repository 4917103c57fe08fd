// Stand-in for the ESL server's class (not rebuilt here): a checked label barcode.
// The stand-in's rule: digits only, at least five; the first four are the type id.
package se.tortevio.basesupport.pojo.labelinfo;

import se.tortevio.basesupport.pojo.exception.InvalidBarcodeException;

public class ValidESLBarcode {
    private final String barcode;

    public ValidESLBarcode(String barcode) throws InvalidBarcodeException {
        if (barcode == null || !barcode.matches("\\d{5,}")) {
            throw new InvalidBarcodeException("Invalid barcode: " + barcode);
        }
        this.barcode = barcode;
    }

    public ValidESLBarcode(ESLBarcode barcode) throws InvalidBarcodeException {
        this(barcode.getBarcode());
    }

    public String getBarcode() {
        return barcode;
    }

    public String getPLId() {
        return barcode.substring(4);
    }

    public int getPLTypeId() {
        return Integer.parseInt(barcode.substring(0, 4));
    }
}
