/*
 * Unchecked error reporting a non-PNG image, mapped to HTTP 400, with the same text as response
 * reason and message.
 */
package se.tortevio.web.ExceptionHandler;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_REQUEST, reason = "Image format must be .png")
public class ImageTypeNotSupportedException extends RuntimeException {
  public ImageTypeNotSupportedException() {
    super("Image format must be .png");
  }
}
