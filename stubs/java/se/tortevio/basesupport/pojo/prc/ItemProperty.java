// Stand-in for the ESL server's class (not rebuilt here): a property that items carry.
package se.tortevio.basesupport.pojo.prc;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ItemProperty {
    private int id;
    private String name;
}
