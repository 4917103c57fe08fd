/*
 * Checks the configuration synchronize endpoint end to end through MockMvc against the full Spring
 * Boot context. A request authenticated by client certificate is accepted, and the synchronization
 * log code must then appear in the captured output. A basic-auth user is refused with 403.
 * OutputCaptureExtension supplies the captured output that the log assertion reads.
 */
package se.tortevio.web.controller.api.internal.central.v1;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.x509;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class ConfigurationControllerTest {

    private static final String SYNCHRONIZE = "/api/internal/central/v1/configuration/synchronize";

    @Autowired
    MockMvc mvc;

    @Test
    void centralManagerStartsASynchronization(CapturedOutput output) throws Exception {
        // The certificate resource becomes an X.509 authentication on the mock request. A 200 here
        // only shows the request was accepted; the work itself is checked through the log below.
        mvc.perform(post(SYNCHRONIZE).with(x509("cm-test-uuid.pem"))).andExpect(status().isOk());

        // Polls at most 50 times with 100 ms sleeps, about 5 s in all, because the log line may be
        // written after the response returns. The loop stops early once the code appears, and the
        // assertion after it still fails if the code never does.
        for (int i = 0; i < 50 && !output.getOut().contains("L90001"); i++) {
            Thread.sleep(100);
        }
        assertThat(output).contains("L90001 : Configuration synchronization");
    }

    @Test
    void othersMayNotSynchronize() throws Exception {
        // The basic-auth user is authenticated but not allowed to synchronize, so the answer is
        // 403 rather than 401.
        mvc.perform(post(SYNCHRONIZE).with(httpBasic("manager", "manager-pass"))).andExpect(status().isForbidden());
    }
}
