// Stand-in for the ESL server's class (not rebuilt here): a label product and the model it uses.
package se.tortevio.eslconfig.configpojo;

import se.tortevio.serverapi.ec.ConfigId;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ESLProduct {
    private ConfigId id;
    private String name;
    private ConfigId model;
}
