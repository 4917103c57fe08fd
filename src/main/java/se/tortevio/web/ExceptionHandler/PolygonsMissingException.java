/*
 * Unchecked error signalling that the polygon list is absent; maps to HTTP 400 with a fixed
 * message and no details.
 */
package se.tortevio.web.ExceptionHandler;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_REQUEST, reason = "List of polygons is missing")
public class PolygonsMissingException extends RuntimeException {
  public PolygonsMissingException() {
    super("List of polygons is missing");
  }
}
