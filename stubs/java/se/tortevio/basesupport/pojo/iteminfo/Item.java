// Stand-in for the ESL server's class (not rebuilt here): an item of the store.
package se.tortevio.basesupport.pojo.iteminfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Item {
    private String itemId;
    private String name;
    private double price;
}
