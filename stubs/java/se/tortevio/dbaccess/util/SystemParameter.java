// Stand-in for the ESL server's class (not rebuilt here): the system parameters, in memory.
package se.tortevio.dbaccess.util;

import java.util.EnumMap;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import org.springframework.stereotype.Component;

import se.tortevio.basesupport.util.SystemParameters;
import se.tortevio.stub.StubData;

@Component
public class SystemParameter {
    private final Map<SystemParameters, Object> systemParameters;

    public SystemParameter(StubData data) {
        systemParameters = new EnumMap<>(data.get("systemParameters", new TypeReference<Map<SystemParameters, Object>>() {}));
    }

    public synchronized Map<SystemParameters, Object> getSystemParameters() {
        return new EnumMap<>(systemParameters);
    }

    public synchronized void update(SystemParameters parameter, String value) {
        systemParameters.put(parameter, value);
    }
}
