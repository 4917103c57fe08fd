/*
 * Unchecked error signalling a map that has no boundary; maps to HTTP 400 and carries a fixed
 * message.
 */
package se.tortevio.web.ExceptionHandler;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_REQUEST, reason = "The map must have a boundary.")
public class MissingBoundaryException extends RuntimeException {
  public MissingBoundaryException() {
    super("The map must have a boundary.");
  }
}
