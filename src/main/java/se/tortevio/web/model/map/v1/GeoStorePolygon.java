/*
 * Serializable pair of lists, polygon positions and edge data; Lombok generates accessors and
 * constructors, and the no-args form leaves both lists null.
 */
package se.tortevio.web.model.map.v1;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GeoStorePolygon implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<GeoStorePosition> polygon;
    private List<GeoEdgeData> edges;

}
