// Stand-in for the ESL server's class (not rebuilt here): thrown when a change breaks the ESL configuration.
package se.tortevio.serverapi.exception;

public class ApiConstraintViolationException extends Exception {
    public ApiConstraintViolationException(String message) {
        super(message);
    }
}
