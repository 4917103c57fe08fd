// Stand-in for the ESL server's class (not rebuilt here): a global server parameter.
package se.tortevio.basesupport.pojo.general;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GlobalParameter {
    private String name;
    private String value;
}
