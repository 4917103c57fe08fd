/*
 * Authenticates a username with one credential that may be either an API key or a password, and
 * builds the Spring Security user with its authorities. retrieveUser takes the credential from the
 * token and passes it to getUserDetails. additionalAuthenticationChecks does nothing, so all
 * credential checking happens during retrieval. The authorities are one base role plus one role
 * for each permission in the user's groups.
 */
package se.tortevio.web.security;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.AbstractUserDetailsAuthenticationProvider;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;

import se.tortevio.esl.usermanagement.UserService;
import se.tortevio.esl.usermanagement.models.Group;
import se.tortevio.esl.usermanagement.models.Permission;
import se.tortevio.esl.usermanagement.models.User;

@Component
public class ApiLoginAuthenticationProvider extends AbstractUserDetailsAuthenticationProvider {

    private final UserService userService;

    @Autowired
    public ApiLoginAuthenticationProvider(UserService userService) {
        this.userService = userService;
    }

    @Override
    protected void additionalAuthenticationChecks(UserDetails userDetails, UsernamePasswordAuthenticationToken authentication) throws  AuthenticationException {
        // NOOP
    }

    @Override
    protected UserDetails retrieveUser(String username, UsernamePasswordAuthenticationToken authentication) throws AuthenticationException {
        
        // The cast fails with ClassCastException if the token carries credentials that are not a
        // String.
        String password = (String) authentication.getCredentials();

        return getUserDetails(username, password);
    }

    private UserDetails getUserDetails(String username, String passwordOrApiKey) {

        Set<GrantedAuthority> grantedAuthorities = Sets.newHashSet();

        User user = userService.getUser(username)
            .orElseThrow(() -> new BadCredentialsException("Unable to log in as user: " + username));
        
        // The API key is tried first, so a value that matches both the key and the password grants
        // only ROLE_API_USER.
        if(userService.testUserApiKey(user.getUsername(), passwordOrApiKey)) {
            grantedAuthorities.add(new SimpleGrantedAuthority(Roles.ROLE_API_USER));
        } else if (userService.isAuthorized(username, passwordOrApiKey)) {
            grantedAuthorities.add(new SimpleGrantedAuthority(Roles.ROLE_USER));
        } else {
            // An unknown user and a wrong credential raise the same message, so a caller cannot
            // tell the two cases apart.
            throw new BadCredentialsException("Unable to log in as user: " + username);
        }

        Set<GrantedAuthority> grantedAuthoritiesFromGroups = user.getGroups().stream()
            .map(Group::getPermissions)
            .flatMap(Collection::stream)
            .map(Permission::getName)
            .map(s -> s.startsWith("ROLE_") ? s : "ROLE_" + s)
            .map(SimpleGrantedAuthority::new)
            .collect(Collectors.toSet());
        grantedAuthorities.addAll(grantedAuthoritiesFromGroups);

        // The password is an empty string because the credential was already checked above. Only
        // the enabled flag follows the stored user, and the other three account flags are always
        // true.
        return new org.springframework.security.core.userdetails.User(username, "", !user.isDisabled(), true, true, true, grantedAuthorities);
    }
}
