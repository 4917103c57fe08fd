// Stand-in for the ESL server's class (not rebuilt here): holds the store map in memory.
package se.tortevio.esl.geo;

import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.geo.GeoStore;
import se.tortevio.basesupport.pojo.geo.GeoStoreWrapper;
import se.tortevio.stub.StubData;

@Service
public class GeoStoreService {
    private GeoStoreWrapper geoStore;

    public GeoStoreService(StubData data) {
        geoStore = new GeoStoreWrapper(data.get("geoStore", GeoStore.class));
    }

    public synchronized GeoStoreWrapper loadGeoStore(boolean reload) {
        return geoStore;
    }

    public synchronized void saveGeoStore(GeoStoreWrapper geoStore) {
        this.geoStore = geoStore;
    }
}
