/*
 * Serializable Lombok bean for one zone: id, rgb value, size, centre point and a neighbours set.
 */
package se.tortevio.web.model.map.v1;

import java.awt.Point;
import java.io.Serializable;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class Zone implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only id counts in equals and hashCode, so zones sharing an id match in sets whatever else
     * differs.
     */
    @EqualsAndHashCode.Include
    private short id;
    private int rgb;
    private int size;
    private Point center;
    private Set<Short> neighbours;
}
