/*
 * Serializable holder of three GeoMappingPoint values; Lombok generates accessors, equality and
 * constructors, the all-args one taking a, b, c in order.
 */
package se.tortevio.web.model.map.v1;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GeoMappingPoints implements Serializable {
    private static final long serialVersionUID = 1L;
    private GeoMappingPoint a;
    private GeoMappingPoint b;
    private GeoMappingPoint c;

}
