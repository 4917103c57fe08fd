/*
 * Turns selected exceptions thrown from controllers into HTTP 400 responses through Spring
 * controller advice. It reuses the base class's handleExceptionInternal, so these responses take
 * the same path as Spring's built-in MVC errors. Service-layer violations get their plain message
 * as the body. The web-layer exceptions in this package get an ErrorInfo object, serialised as
 * JSON.
 */
package se.tortevio.web.ExceptionHandler;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

import se.tortevio.serverapi.exception.ApiConstraintViolationException;
import se.tortevio.serverapi.exception.ConfigurationChangeException;
import se.tortevio.serverapi.exception.RuleConversionSetupViolation;

@ControllerAdvice
public class RestExceptionHandler extends ResponseEntityExceptionHandler {

  /**
   * The body is only the exception message string, with no timestamp or exception class.
   */
  @ExceptionHandler(value = {ApiConstraintViolationException.class, RuleConversionSetupViolation.class,
      ConfigurationChangeException.class})
  protected ResponseEntity<Object> handleConflict(Exception ex, WebRequest request) {
    return handleExceptionInternal(ex, ex.getMessage(),
        new HttpHeaders(), HttpStatus.BAD_REQUEST, request);
  }

  /**
   * Covers every exception type declared in this package, so a new one needs adding to this list
   * to get the structured body.
   */
  @ResponseBody
  @ExceptionHandler(value = {FloorNotFoundException.class, MissingBoundaryException.class,
      MalformedPolygonException.class, PolygonsMissingException.class, InvalidShelfLengthException.class,
      ImageTypeNotSupportedException.class})
  protected ResponseEntity<Object> handleApiConflict(Exception ex, WebRequest request) {
    HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_JSON);

    // ErrorInfo fixes its own status at 400, which matches the status passed below.
    ErrorInfo errorInfo = new ErrorInfo(ex);

    return handleExceptionInternal(ex, errorInfo,
        new HttpHeaders(), HttpStatus.BAD_REQUEST, request);
  }
}
