/*
 * Names a coordinate transformation and keys a GeoMappingPoints set by floor number. The no-arg
 * constructor builds a single DEFAULT entry for floor 0.
 */
package se.tortevio.web.model.map.v1;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class GeoTransformation implements Serializable {
    private static final long serialVersionUID = 1L;

    // Defaults to an identity mapping on floor 0.
    public GeoTransformation() {
        this.name = "DEFAULT";

        // The origin and points 20 units along x and along y give three anchors that are not on
        // one line, and each anchor maps to itself.
        GeoMappingPoint a = new GeoMappingPoint(
                new GeoStorePosition(0.0f, 0.0f, 0),
                new GeoStorePosition(0.0f, 0.0f, 0));

        GeoMappingPoint b = new GeoMappingPoint(
                new GeoStorePosition(20.0f, 0.0f, 0),
                new GeoStorePosition(20.0f, 0.0f, 0));

        GeoMappingPoint c = new GeoMappingPoint(
                new GeoStorePosition(0.0f, 20.0f, 0),
                new GeoStorePosition(0.0f, 20.0f, 0));

        // Collections.singletonMap is immutable, so calling put on this default throws
        // UnsupportedOperationException; to change it, replace the whole map through the setter.
        mappingPoints = Collections.singletonMap(0, new GeoMappingPoints(a, b, c));
    }

    private String name;
    private Map<Integer, GeoMappingPoints> mappingPoints;
}
