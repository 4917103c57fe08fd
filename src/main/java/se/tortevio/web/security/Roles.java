/*
 * Role-name constants used for authorities, each carrying the ROLE_ prefix that Spring Security
 * role checks expect.
 */
package se.tortevio.web.security;

public interface Roles {

    String ROLE_USER = "ROLE_USER";
    String ROLE_API_USER = "ROLE_API_USER";

    String ROLE_CM = "ROLE_CM";
    String ROLE_CLIENT_AUTH = "ROLE_CLIENT_AUTH";

    String ROLE_ANONYMOUS = "ROLE_ANONYMOUS";
    String ROLE_INTERNAL = "ROLE_INTERNAL";
}
