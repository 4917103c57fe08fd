// Stand-in for the ESL server's class (not rebuilt here): a link department and its transceiver group.
package se.tortevio.basesupport.pojo.infrastructure;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LinkDepartment {
    private String id;
    private String name;
    private String trxGroup;
}
