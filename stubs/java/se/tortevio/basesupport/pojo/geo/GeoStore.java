// Stand-in for the ESL server's class (not rebuilt here): the server's store map; Orika maps it to the web GeoStore by property name.
package se.tortevio.basesupport.pojo.geo;

import java.util.List;

import se.tortevio.web.model.map.v1.GeoFloor;
import se.tortevio.web.model.map.v1.GeoStorePosition;
import se.tortevio.web.model.map.v1.GeoTransformation;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GeoStore {
    private float storeRotation;
    private List<GeoFloor> floors;
    private List<GeoTransformation> transformations;
    private float defaultShelfLength;
    private se.tortevio.web.model.map.v1.GeoStore.GeoMapType mapType;
    private List<GeoStorePosition> storeEntrances;
    private List<GeoStorePosition> storeExits;
}
