// Stand-in for the ESL server's class (not rebuilt here): a label barcode as given, not yet checked.
package se.tortevio.basesupport.pojo.labelinfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ESLBarcode {
    private String barcode;
}
