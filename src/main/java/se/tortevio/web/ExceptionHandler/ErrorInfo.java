/*
 * Holds the error body that the REST exception handler sends back as JSON, filled once from an
 * exception.
 */
package se.tortevio.web.ExceptionHandler;

import org.springframework.http.HttpStatus;

public class ErrorInfo {
  public final String timestamp;
  public final String exception;
  public final String status;
  public final String error;
  public final String message;

  public ErrorInfo(Exception ex) {
    // Epoch milliseconds, written as a decimal string.
    this.timestamp = String.valueOf(System.currentTimeMillis());
    this.exception = ex.getClass().getName();
    // Always 400, whatever exception is passed in.
    this.status = HttpStatus.BAD_REQUEST.toString();
    this.error = HttpStatus.BAD_REQUEST.getReasonPhrase();
    this.message = ex.getLocalizedMessage();

  }
}
