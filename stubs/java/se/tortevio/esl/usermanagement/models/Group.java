// Stand-in for the ESL server's class (not rebuilt here): a user group.
package se.tortevio.esl.usermanagement.models;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Group {
    private String name;
    private List<Permission> permissions;
}
