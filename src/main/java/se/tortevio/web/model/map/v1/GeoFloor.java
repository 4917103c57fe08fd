/*
 * One floor of a store map: its outer boundary, the obstacle polygons inside it, and two display
 * layers. It has only Lombok getters and setters, with no value equality or serialization.
 */
package se.tortevio.web.model.map.v1;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class GeoFloor {
    private GeoStoreFloorBoundary floorBoundary;
    private List<GeoStorePolygon> floorObstacles;
    private GeoFloorLayer blueprintMapLayer;
    private GeoFloorLayer graphicalMapLayer;
}
