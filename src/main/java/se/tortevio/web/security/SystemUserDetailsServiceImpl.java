/*
 * Recognises a single system identity: the username equal to the PRICER_CM_UUID environment
 * variable. That user gets a fixed set of four roles, and every other username is rejected with
 * UsernameNotFoundException.
 */
package se.tortevio.web.security;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class SystemUserDetailsServiceImpl implements UserDetailsService {

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {

        // The variable is read again on each call rather than cached in a field.
        String centralManagerUuid = System.getenv("PRICER_CM_UUID");

        if (StringUtils.equals(username, centralManagerUuid)) {
            // The password is an empty string, and the four authorities are fixed. They do not
            // depend on any user lookup.
            return new User(username, "", Arrays.asList(
                    new SimpleGrantedAuthority(Roles.ROLE_USER),
                    new SimpleGrantedAuthority(Roles.ROLE_CLIENT_AUTH),
                    new SimpleGrantedAuthority(Roles.ROLE_CM),
                    new SimpleGrantedAuthority(Roles.ROLE_INTERNAL)));
        }

        throw new UsernameNotFoundException(username);
    }

}
