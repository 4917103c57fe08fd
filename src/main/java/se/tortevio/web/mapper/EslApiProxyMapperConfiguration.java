/*
 * Registers an Orika class map between the web and basesupport GeoStore types, so a MapperFacade
 * built from this ConfigurableMapper can copy them.
 */
package se.tortevio.web.mapper;

import ma.glasnost.orika.MapperFactory;
import ma.glasnost.orika.impl.ConfigurableMapper;

import org.springframework.stereotype.Component;

import se.tortevio.web.model.map.v1.GeoStore;

@Component
public class EslApiProxyMapperConfiguration extends ConfigurableMapper {

    @Override
    protected void configure(MapperFactory factory) {

        // byDefault() adds every property with a matching name on both sides, mapped in both
        // directions.
        factory.classMap(GeoStore.class, se.tortevio.basesupport.pojo.geo.GeoStore.class)
                .constructorA()
                .byDefault()
                .register();
    }
}
