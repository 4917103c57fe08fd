// Stand-in for the ESL server's class (not rebuilt here): the items of the data file.
package se.tortevio.esl.item;

import java.util.List;

import com.fasterxml.jackson.core.type.TypeReference;
import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.iteminfo.Item;
import se.tortevio.stub.StubData;

@Service
public class ItemService {
    private final List<Item> items;

    public ItemService(StubData data) {
        items = data.get("items", new TypeReference<List<Item>>() {});
    }

    public List<Item> getItems(int first, int count) {
        int from = Math.min(Math.max(first, 0), items.size());
        return items.subList(from, Math.min(from + Math.max(count, 0), items.size()));
    }

    public Item getItem(String itemId) {
        return items.stream().filter(item -> item.getItemId().equals(itemId)).findFirst().orElse(null);
    }
}
