// Stand-in for the ESL server's class (not rebuilt here): the answer to a checksum request.
package se.tortevio.basesupport.pojo.general;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ChecksumResult {
    private Long requestId;
    private String barcode;
}
