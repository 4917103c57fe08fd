/*
 * Stores obstacle polygons on one floor of a GeoStore after normalising each polygon's vertex
 * order through PolygonUtility. The add method appends to the floor's obstacles, and the update
 * method replaces the whole list. Both change the given polygons in place and return the same
 * list.
 */
package se.tortevio.web.utility;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import se.tortevio.web.model.map.v1.GeoStore;
import se.tortevio.web.model.map.v1.GeoStorePolygon;

@Component
public class ObstacleUtility {

    @Autowired
    PolygonUtility polygonUtility;

    public List<GeoStorePolygon> validateAndAddObstacles(int floorId, List<GeoStorePolygon> floorObstacles, GeoStore geoStore) {
        // If any polygon has fewer than three points, MalformedPolygonException is thrown here,
        // before the floor is changed.
        floorObstacles.stream().forEach(polygonUtility::checkCCWandCorrectIfNecessary);
        geoStore.getFloors().get(floorId).getFloorObstacles().addAll(floorObstacles);

        return floorObstacles;
    }

    public List<GeoStorePolygon> validateAndUpdateObstacles(int floorId, List<GeoStorePolygon> floorObstacles, GeoStore geoStore) {
        floorObstacles.stream().forEach(obstacle -> polygonUtility.checkCCWandCorrectIfNecessary(obstacle));
        // Clearing first makes the floor hold exactly the given obstacles afterwards.
        geoStore.getFloors().get(floorId).getFloorObstacles().clear();
        geoStore.getFloors().get(floorId).getFloorObstacles().addAll(floorObstacles);

        return floorObstacles;
    }
}
