/*
 * A stair joining floorA and floorB, with one position at each end. isLinked and getLinkPosition
 * match the given floor numbers against the two ends. The stair always reports a fixed cost of 3
 * and no accessibility.
 */
package se.tortevio.web.model.map.v1;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GeoFloorLinkStair implements GeoFloorLink, Serializable {
    private static final long serialVersionUID = 1L;
    private int floorA;
    private int floorB;
    private GeoStorePosition positionA;
    private GeoStorePosition positionB;

    @Override
    public boolean isLinked(int floorFrom, int floorTo) {
        // Argument order does not matter: with floorA 1 and floorB 2, both 1→2 and 2→1 pass, and
        // 1→1 also returns true.
        if ((floorFrom != this.floorA) && (floorFrom != this.floorB)) {
            return false;
        }

        if ((floorTo != this.floorA) && (floorTo != this.floorB)) {
            return false;
        }

        return true;
    }

    @Override
    public GeoStorePosition getLinkPosition(int floor) {
        // If floorA equals floorB, positionA wins because it is checked first.
        if (floor == this.floorA) {
            return this.positionA;
        }
        if (floor == this.floorB) {
            return this.positionB;
        }

        // A floor the stair does not reach gives null, which callers must handle.
        return null;
    }

    @Override
    public boolean isAdaptedForTheDisabled() {
        return false;
    }

    @Override
    public float getCost() {
        return 3.0f;
    }

}
