// Stand-in for the ESL server's class (not rebuilt here): no printer is here; it checks each
// batch and keeps what it printed.
package se.tortevio.printstickers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

import se.tortevio.esl.item.ItemService;
import se.tortevio.serverapi.print.PrintBatch;

@Service
@RequiredArgsConstructor
public class StickersService {
    private final ItemService itemService;
    private final List<PrintBatch> printed = new CopyOnWriteArrayList<>();

    public void printStickers(PrintBatch batch, boolean save) throws PrintStickersException {
        if (batch.getItemIds() == null || batch.getItemIds().isEmpty()) {
            throw new PrintStickersException("The print batch holds no items");
        }
        for (String itemId : batch.getItemIds()) {
            if (itemService.getItem(itemId) == null) {
                throw new PrintStickersException("Unknown item: " + itemId);
            }
        }
        printed.add(batch);
    }
}
