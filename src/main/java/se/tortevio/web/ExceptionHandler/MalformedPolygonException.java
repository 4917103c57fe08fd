/*
 * Unchecked error for obstacle polygons that break shape rules: fewer than three vertices, or an
 * edge count that differs from the vertex count. Maps to HTTP 400 with a fixed message.
 */
package se.tortevio.web.ExceptionHandler;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_REQUEST, reason = "One or more obstacle polygons are malformed (a polygon needs atleast 3 vertices) and the number of edges must equal the number of vertices.")
public class MalformedPolygonException extends RuntimeException {
  public MalformedPolygonException() {
    super("One or more obstacle polygons are malformed (a polygon needs atleast 3 vertices) and the number of edges must equal the number of vertices.");
  }
}
