/*
 * Serializable rectangle given by float position and size; Lombok generates accessors, equality,
 * toString and both constructors.
 */
package se.tortevio.web.model.map.v1;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GeoFloorLayer implements Serializable {
    private static final long serialVersionUID = 1L;
    private float x;
    private float y;
    private float width;
    private float height;

}
