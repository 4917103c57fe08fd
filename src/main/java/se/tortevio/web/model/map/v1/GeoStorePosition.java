/*
 * A point with float x and y on an integer floor. equals accepts same-floor points whose
 * coordinates differ by less than a tiny epsilon. hashCode mixes the coordinate bits with the
 * floor.
 */
package se.tortevio.web.model.map.v1;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GeoStorePosition implements Serializable {
    private static final long serialVersionUID = 1L;
    private float x;
    private float y;
    private int floor;

    @Override
    public int hashCode() {
        // Both 0.0f and -0.0f compare equal to +0.0f, so either zero adds 0 instead of its
        // differing bit pattern.
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        result = 31 * result + floor;
        return result;
    }

    // Same floor and coordinates equal within a small tolerance.
    @Override
    public boolean equals(Object o) {
        // Null and other types fail the pattern match and return false before the identity check.
        if (!(o instanceof GeoStorePosition obj)) return false;
        if (obj == this) return true;

        float epsilon = 0.00000001f;

        if (obj.floor == this.floor && Math.abs(obj.x - this.x) < epsilon && Math.abs(obj.y - this.y) < epsilon) {
            return true;
        } else {
            return false;
        }

    }

}
