// Stand-in for the ESL server's class (not rebuilt here): the server's version.
package se.tortevio.basesupport.pojo.general;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SystemVersion {
    private String version;
    private String build;
}
