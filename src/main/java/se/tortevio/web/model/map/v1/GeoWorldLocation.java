/*
 * Serializable class with no state or behaviour beyond its serial version.
 */
package se.tortevio.web.model.map.v1;

import java.io.Serializable;

public class GeoWorldLocation implements Serializable {
    private static final long serialVersionUID = 1L;

}
