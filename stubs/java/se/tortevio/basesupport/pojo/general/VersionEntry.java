// Stand-in for the ESL server's class (not rebuilt here): the version of one server jar.
package se.tortevio.basesupport.pojo.general;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class VersionEntry {
    private String name;
    private String version;
}
