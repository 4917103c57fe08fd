// Stand-in for the ESL server's class (not rebuilt here): a label model.
package se.tortevio.eslconfig.configpojo;

import se.tortevio.serverapi.ec.ConfigId;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ESLModel {
    private ConfigId id;
    private String name;
}
