/*
 * Top-level store map: per-floor geometry, coordinate transformations, a rotation and display
 * defaults. The no-arg constructor leaves floors null, starts transformations as an empty list,
 * sets shelf length to 1.13 and sets map type to flat 2D. The all-args constructor sets every
 * field from its arguments.
 */
package se.tortevio.web.model.map.v1;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GeoStore {
    public enum GeoMapType {
        MAP_TYPE_2D,
        MAP_TYPE_2D_BLUEPRINT,
        MAP_TYPE_2_5D_DROP_SHADOW,
        MAP_TYPE_2_5D_PARALLAX_EFFECT,
    }

    private float storeRotation;
    private List<GeoFloor> floors;
    private List<GeoTransformation> transformations = new ArrayList<>();
    private float defaultShelfLength = 1.13f;
    private GeoMapType mapType = GeoMapType.MAP_TYPE_2D;

}
