// Stand-in for the ESL server's class (not rebuilt here): a permission of a group.
package se.tortevio.esl.usermanagement.models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Permission {
    private String name;
}
