// Stand-in for the ESL server's class (not rebuilt here): the users of the data file.
package se.tortevio.esl.usermanagement;

import java.util.List;
import java.util.Optional;

import com.fasterxml.jackson.core.type.TypeReference;
import org.springframework.stereotype.Service;

import se.tortevio.esl.usermanagement.models.User;
import se.tortevio.stub.StubData;

@Service
public class UserService {
    private final List<User> users;

    public UserService(StubData data) {
        users = data.get("users", new TypeReference<List<User>>() {});
    }

    public Optional<User> getUser(String username) {
        return users.stream().filter(user -> user.getUsername().equals(username)).findFirst();
    }

    public boolean testUserApiKey(String username, String apiKey) {
        return getUser(username).map(user -> user.getApiKey() != null && user.getApiKey().equals(apiKey)).orElse(false);
    }

    public boolean isAuthorized(String username, String password) {
        return getUser(username).map(user -> user.getPassword() != null && user.getPassword().equals(password)).orElse(false);
    }
}
