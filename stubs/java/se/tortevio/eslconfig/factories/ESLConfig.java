// Stand-in for the ESL server's class (not rebuilt here): the ESL configuration.
package se.tortevio.eslconfig.factories;

import java.util.List;

import se.tortevio.eslconfig.configpojo.ESLModel;
import se.tortevio.eslconfig.configpojo.ESLProduct;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ESLConfig {
    private List<ESLModel> models;
    private List<ESLProduct> products;
}
