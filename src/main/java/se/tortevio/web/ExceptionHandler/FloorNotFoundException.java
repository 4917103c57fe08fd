/*
 * Unchecked error for an unknown floor id, mapped to HTTP 400; the message carries the id, e.g.
 * "Unknown floor: 7".
 */
package se.tortevio.web.ExceptionHandler;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_REQUEST, reason = "Unknown floor id")
public class FloorNotFoundException extends RuntimeException {
  public FloorNotFoundException(int floorId) {
    super("Unknown floor: " + floorId);
  }
}
