/*
 * Checks who may call the ping endpoint. Only the certificate configured for the central manager
 * gets 200 and a logged ping. Another certificate gets 401, and a basic-auth user gets 403.
 * Requests go through MockMvc with Spring Security test post-processors, and log lines are read
 * from the captured output.
 */
package se.tortevio.web.controller.api.internal.central.v1;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.x509;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.logging.LogLevel;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class PingControllerTest {

    private static final String PING = "/api/internal/central/v1/ping";

    @Autowired
    MockMvc mvc;

    @Test
    void centralManagerPingsWithItsClientCertificate(CapturedOutput output) throws Exception {
        // The controller's logger is set to DEBUG through Spring Boot's LoggingSystem before the
        // call, so that the ping message reaches the captured output. The level is changed in the
        // running logging system itself.
        LoggingSystem.get(getClass().getClassLoader()).setLogLevel(PingController.class.getName(), LogLevel.DEBUG);

        mvc.perform(get(PING).with(x509("cm-test-uuid.pem"))).andExpect(status().isOk());

        // The log code and text are matched literally, so changing the message wording breaks this
        // check.
        assertThat(output).contains("L45797 : Ping from Central Manager");
    }

    @Test
    void onlyTheCentralManagerMayPing() throws Exception {
        // An unrecognized certificate fails authentication and gets 401. The basic-auth user on
        // the next step is authenticated but lacks access, so it gets 403.
        mvc.perform(get(PING).with(x509("other-uuid.pem"))).andExpect(status().isUnauthorized());
        mvc.perform(get(PING).with(httpBasic("manager", "manager-pass"))).andExpect(status().isForbidden());
    }
}
