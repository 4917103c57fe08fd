/*
 * Unchecked error for a shelf length that is zero or negative; maps to HTTP 400 with a fixed
 * message and no offending value.
 */
package se.tortevio.web.ExceptionHandler;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_REQUEST, reason = "Shelf length must be positive and larger than zero.")
public class InvalidShelfLengthException extends RuntimeException {
  public InvalidShelfLengthException() {
    super("Shelf length must be positive and larger than zero.");
  }
}
