// Stand-in for the ESL server's class (not rebuilt here): the item properties of the data file.
package se.tortevio.esl.item.itemproperty;

import java.util.List;

import com.fasterxml.jackson.core.type.TypeReference;
import lombok.Getter;
import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.prc.ItemProperty;
import se.tortevio.stub.StubData;

@Service
public class ItemPropertyService {
    @Getter
    private final List<ItemProperty> properties;

    public ItemPropertyService(StubData data) {
        properties = data.get("itemProperties", new TypeReference<List<ItemProperty>>() {});
    }
}
