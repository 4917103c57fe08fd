// Stand-in for the ESL server's class (not rebuilt here): the global parameters of the data file.
package se.tortevio.global;

import java.util.List;

import com.fasterxml.jackson.core.type.TypeReference;
import lombok.Getter;
import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.general.GlobalParameter;
import se.tortevio.stub.StubData;

@Service
public class ServerPropertyService {
    @Getter
    private final List<GlobalParameter> allGlobalParameters;

    public ServerPropertyService(StubData data) {
        allGlobalParameters = data.get("globalParameters", new TypeReference<List<GlobalParameter>>() {});
    }
}
