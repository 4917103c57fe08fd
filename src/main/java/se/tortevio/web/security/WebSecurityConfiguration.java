/*
 * Configures one filter chain that requires authentication on every request, accepted through HTTP
 * Basic or a client certificate, and enables @Secured checks on methods.
 */
package se.tortevio.web.security;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.SecurityFilterChain;

@Configuration
@EnableGlobalMethodSecurity(securedEnabled = true)
public class WebSecurityConfiguration {

    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http, ApiLoginAuthenticationProvider apiLoginAuthenticationProvider) throws Exception {
        // Basic credentials go to the API login provider, while a certificate subject yields its
        // CN, so CN=svc,O=x gives svc, which SystemUserDetailsServiceImpl then loads.
        http.csrf().disable()
            .authorizeRequests().anyRequest().authenticated()
            .and().authenticationProvider(apiLoginAuthenticationProvider)
            .httpBasic()
            .and().x509().subjectPrincipalRegex("CN=(.*?)(?:,|$)").userDetailsService(new SystemUserDetailsServiceImpl());
        return http.build();
    }
}
