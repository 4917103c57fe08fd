// Stand-in for the ESL server's class (not rebuilt here): holds a geo store.
package se.tortevio.basesupport.pojo.geo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GeoStoreWrapper {
    private GeoStore geoStore;
}
