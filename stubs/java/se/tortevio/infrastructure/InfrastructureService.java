// Stand-in for the ESL server's class (not rebuilt here): the base stations, in memory; none is contacted.
package se.tortevio.infrastructure;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.core.type.TypeReference;
import lombok.Getter;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

import se.tortevio.basesupport.misc.InitializationException;
import se.tortevio.stub.StubData;

@Service
public class InfrastructureService {
    private final Map<String, String> addressesByName = new ConcurrentHashMap<>();
    @Getter
    private final String currentTransmittingTrxGroupId;

    public InfrastructureService(StubData data) {
        data.get("basestations", new TypeReference<List<Map<String, String>>>() {})
            .forEach(basestation -> addressesByName.put(basestation.get("name"), basestation.get("address")));
        currentTransmittingTrxGroupId = data.get("transmittingTrxGroup", String.class);
    }

    public boolean basestationExists(String name) {
        return addressesByName.containsKey(name);
    }

    public boolean basestationAtAddress(String address) {
        return addressesByName.containsValue(address);
    }

    public void addBasestation(String name, String address, String alias) throws InitializationException {
        if (StringUtils.isBlank(address)) {
            throw new InitializationException("No address for base station " + name);
        }
        addressesByName.put(name, address);
    }
}
