// Stand-in for the ESL server's class (not rebuilt here): the id of a model or product of the ESL configuration.
package se.tortevio.serverapi.ec;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ConfigId {
    private int id;
}
