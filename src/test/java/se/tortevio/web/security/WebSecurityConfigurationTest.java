/*
 * Checks the security setup through MockMvc against the whole Spring Boot context, plus one direct
 * call to the injected ApiLoginAuthenticationProvider. The first test expects a user's API key to
 * open the map path, its password to open the config path, and a password login to carry exactly
 * three roles. The second test expects 401 when credentials are missing, unknown or wrong, or
 * belong to "former", and 403 when credentials are accepted but the path is closed to them.
 */
package se.tortevio.web.security;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.test.web.servlet.MockMvc;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest
@AutoConfigureMockMvc
class WebSecurityConfigurationTest {

    private static final String MAP = "/api/private/map/v1/geo-store";
    private static final String CONFIG = "/esl-config-api/v1/configVersion";

    @Autowired
    MockMvc mvc;

    @Autowired
    ApiLoginAuthenticationProvider provider;

    @Test
    void apiKeyGivesApiUserAndPasswordGivesUserWithGroupPermissionsAsRoles() throws Exception {
        mvc.perform(get(MAP).with(httpBasic("manager", "manager-api-key"))).andExpect(status().isOk());
        mvc.perform(get(CONFIG).with(httpBasic("manager", "manager-pass"))).andExpect(status().isOk());

        // The provider is called directly because the HTTP checks above show only status codes,
        // not which authorities a login gets.
        Authentication signedIn = provider.authenticate(new UsernamePasswordAuthenticationToken("manager", "manager-pass"));
        // Authorities are compared as strings, so each one's toString must give its role name.
        assertThat(signedIn.getAuthorities()).extracting(Object::toString)
            .containsExactlyInAnyOrder("ROLE_USER", "ROLE_CONFIGURE", "ROLE_REPORTS");
    }

    @Test
    void refusals() throws Exception {
        mvc.perform(get(CONFIG)).andExpect(status().isUnauthorized());
        mvc.perform(get(CONFIG).with(httpBasic("nobody", "manager-pass"))).andExpect(status().isUnauthorized());
        mvc.perform(get(CONFIG).with(httpBasic("manager", "wrong"))).andExpect(status().isUnauthorized());
        mvc.perform(get(CONFIG).with(httpBasic("former", "former-pass"))).andExpect(status().isUnauthorized());
        // This gives 403 rather than 401 because the same password opens CONFIG in the first test,
        // so it is accepted, but a password login is refused on the map path.
        mvc.perform(get(MAP).with(httpBasic("manager", "manager-pass"))).andExpect(status().isForbidden());
        // The clerk's API key is accepted, so these two calls give 403 rather than 401.
        mvc.perform(get(CONFIG).with(httpBasic("clerk", "clerk-api-key"))).andExpect(status().isForbidden());
        mvc.perform(get("/api/internal/test/alive").with(httpBasic("clerk", "clerk-api-key"))).andExpect(status().isForbidden());
    }
}
