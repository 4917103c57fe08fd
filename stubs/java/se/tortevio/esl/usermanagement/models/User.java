// Stand-in for the ESL server's class (not rebuilt here): a user who signs in.
package se.tortevio.esl.usermanagement.models;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class User {
    private String username;
    private String password;
    private String apiKey;
    private boolean disabled;
    private List<Group> groups;
}
