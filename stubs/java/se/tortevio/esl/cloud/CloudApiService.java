// Stand-in for the ESL server's class (not rebuilt here): no cloud is reached; a registration with
// a user name and password is recorded as done.
package se.tortevio.esl.cloud;

import lombok.Getter;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class CloudApiService {
    public enum RegistrationResult { REGISTERED, MISSING_CREDENTIALS }

    @Getter
    private volatile boolean cloudRegistrationCompleted;

    public RegistrationResult registerServer(String username, String password) {
        if (StringUtils.isBlank(username) || StringUtils.isBlank(password)) {
            return RegistrationResult.MISSING_CREDENTIALS;
        }
        cloudRegistrationCompleted = true;
        return RegistrationResult.REGISTERED;
    }
}
