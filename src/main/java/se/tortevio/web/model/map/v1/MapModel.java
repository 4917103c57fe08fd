/*
 * Lombok data bean for one store map: placement, rotation, routing, floors and their links,
 * entrances, exits, transformations and rendering defaults.
 */
package se.tortevio.web.model.map.v1;

import java.util.List;

import lombok.Data;

@Data
public class MapModel {

    public enum GeoMapType {
        MAP_TYPE_2D,
        MAP_TYPE_2D_BLUEPRINT,
        MAP_TYPE_2_5D_DROP_SHADOW,
        MAP_TYPE_2_5D_PARALLAX_EFFECT
    }

    /**
     * Final and initialised here, so Lombok makes a getter but no setter, and every instance
     * reports 2.0.
     */
    private final String version = "2.0";

    private GeoWorldLocation worldLocation;
    private float storeRotation;
    private Routing routing;
    private List<GeoFloor> floors;
    private List<GeoFloorLink> floorLinks;
    private List<GeoStorePosition> storeEntrances;
    private List<GeoStorePosition> storeExits;

    private List<GeoTransformation> transformations;

    /**
     * These starting values hold until a setter replaces them.
     */
    private float polygonBuffering = 0.3F;
    private float defaultShelfLength = 1.13F;

    private GeoStore.GeoMapType mapType = GeoStore.GeoMapType.MAP_TYPE_2D;

}
