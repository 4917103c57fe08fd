/*
 * Converts store map models between the web GeoStore and the basesupport GeoStore, delegating both
 * directions to the injected Orika MapperFacade.
 */
package se.tortevio.web.mapper;

import ma.glasnost.orika.MapperFacade;

import org.springframework.stereotype.Component;

import se.tortevio.web.model.map.v1.GeoStore;

@Component
public class EslApiProxyMapper {

    protected final MapperFacade mapper;

    public EslApiProxyMapper(MapperFacade mapper) {
        this.mapper = mapper;
    }

    public GeoStore toModel(se.tortevio.basesupport.pojo.geo.GeoStore entity) {
        return mapper.map(entity, GeoStore.class);
    }

    /**
     * Same as the overload above, in the opposite direction; the argument type picks the overload.
     */
    public se.tortevio.basesupport.pojo.geo.GeoStore toModel(GeoStore entity) {
        return mapper.map(entity, se.tortevio.basesupport.pojo.geo.GeoStore.class);
    }

}
