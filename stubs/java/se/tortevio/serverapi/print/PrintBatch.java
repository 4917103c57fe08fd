// Stand-in for the ESL server's class (not rebuilt here): the items to print stickers for.
package se.tortevio.serverapi.print;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PrintBatch {
    private List<String> itemIds;
}
