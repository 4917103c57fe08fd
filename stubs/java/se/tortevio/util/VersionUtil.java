// Stand-in for the ESL server's class (not rebuilt here): the versions of the data file.
package se.tortevio.util;

import java.util.List;

import com.fasterxml.jackson.core.type.TypeReference;
import lombok.Getter;
import org.springframework.stereotype.Component;

import se.tortevio.basesupport.pojo.general.SystemVersion;
import se.tortevio.basesupport.pojo.general.VersionEntry;
import se.tortevio.stub.StubData;

@Getter
@Component
public class VersionUtil {
    private final SystemVersion systemVersion;
    private final List<VersionEntry> serverJarVersions;

    public VersionUtil(StubData data) {
        systemVersion = data.get("systemVersion", SystemVersion.class);
        serverJarVersions = data.get("serverJarVersions", new TypeReference<List<VersionEntry>>() {});
    }
}
