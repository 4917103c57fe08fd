// Stand-in for the ESL server's class (not rebuilt here): an item shown on a poster.
package se.tortevio.basesupport.pojo.poster;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PosterItem {
    private String itemId;
}
