/*
 * Turns exceptions thrown during request handling into JSON error responses for all REST
 * controllers. Each handler builds an ErrorResponse from a status, a message and the exception's
 * simple class name, and uses that same status as the HTTP code. Messages come either from the
 * exception itself or from the MessageSource under a fixed key. Those keys are resolved with the
 * JVM default locale, not the request's locale. When several handlers match, Spring picks the one
 * declared for the closest type in the hierarchy, so ClientErrorException reaches its own handler
 * rather than the HttpClientErrorException one.
 */
package com.dalsanex.demo.exceptions;

import com.dalsanex.demo.rest.dto.ErrorResponse;

import java.util.Locale;

import javax.persistence.RollbackException;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.hibernate.exception.DataException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.core.NestedExceptionUtils;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.TransactionSystemException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.client.HttpClientErrorException;

@RestControllerAdvice
public class ExceptionController {

    /**
     * Source of the user-facing texts. If a key has no entry and no default, getMessage throws
     * NoSuchMessageException from inside the handler.
     */
    @Autowired
    MessageSource messageSource;

    /**
     * Handles commit failures. A bean validation failure is expected two causes deep, under a
     * RollbackException.
     */
    @ExceptionHandler(TransactionSystemException.class)
    public ResponseEntity<Object> handleConstraintViolation(TransactionSystemException exception) {
        // The full trace goes to standard error, while the response carries only a message.
        exception.printStackTrace();
        // Any other cause chain, or an empty violation set, falls through to the generic 409
        // below.
        if (exception.getCause() instanceof RollbackException) {
            if (exception.getCause().getCause() != null && exception.getCause().getCause() instanceof ConstraintViolationException) {
                ConstraintViolationException constraintViolationException = (ConstraintViolationException) exception.getCause().getCause();
                // Only the first violation is reported
                for (ConstraintViolation<?> constraintViolation : constraintViolationException.getConstraintViolations()) {
                    // Example: a violation on path email with message must not be blank yields a
                    // 406 whose message is Property email, must not be blank, with exception name
                    // ConstraintViolationException.
                    ErrorResponse response = new ErrorResponse.ErrorResponseBuilder()
                            .withStatus(HttpStatus.NOT_ACCEPTABLE)
                            .withMessage(String.format("Property %s, %s", constraintViolation.getPropertyPath().toString(), constraintViolation.getMessage()))
                            .withException(exception.getCause().getCause().getClass().getSimpleName())
                            .build();
                    // Returning inside the loop means the iteration order of the violation set
                    // decides which violation is reported.
                    return new ResponseEntity(response, response.getStatus());
                }
            }
        }
        // Fallback: a 409 with the transaction exception's own message and class name.
        ErrorResponse response = new ErrorResponse.ErrorResponseBuilder()
                .withStatus(HttpStatus.CONFLICT)
                .withMessage(exception.getMessage())
                .withException(exception.getClass().getSimpleName())
                .build();
        return new ResponseEntity(response, response.getStatus());
    }

    @ExceptionHandler(DataException.class)
    public ResponseEntity<Object> handleConstraintViolation(DataException exception) {
        exception.printStackTrace();
        // getMostSpecificCause walks to the deepest cause, or returns the exception itself when it
        // has none. The response therefore shows the innermost error text, not the wrapper's.
        String message = NestedExceptionUtils.getMostSpecificCause(exception).getMessage();
        ErrorResponse response = new ErrorResponse.ErrorResponseBuilder()
                .withStatus(HttpStatus.CONFLICT)
                .withMessage(message)
                .withException(exception.getClass().getSimpleName())
                .build();
        return new ResponseEntity(response, response.getStatus());
    }

    /**
     * An unknown user becomes a 404. The exception's own message is ignored in favour of the
     * exception.user.notFound text.
     */
    @ExceptionHandler(UserNotFoundException.class)
    public ResponseEntity<Object> exception(UserNotFoundException exception) {
        ErrorResponse response = new ErrorResponse.ErrorResponseBuilder()
                .withStatus(HttpStatus.NOT_FOUND)
                .withMessage(messageSource.getMessage("exception.user.notFound", null, Locale.getDefault()))
                .withException(exception.getClass().getSimpleName())
                .build();
        return new ResponseEntity(response, response.getStatus());
    }

    /**
     * Any HttpClientErrorException without a more specific handler becomes a 404, whatever status
     * it carried; for example, one carrying 403 is still reported as 404.
     */
    @ExceptionHandler(HttpClientErrorException.class)
    public ResponseEntity<Object> exception(HttpClientErrorException exception) {
        ErrorResponse response = new ErrorResponse.ErrorResponseBuilder()
                .withStatus(HttpStatus.NOT_FOUND)
                .withMessage(messageSource.getMessage("exception.client-server.notFound", null, Locale.getDefault()))
                .withException(exception.getClass().getSimpleName())
                .build();
        return new ResponseEntity(response, response.getStatus());
    }

    /**
     * Answered with a 404 and a fixed text, so the reflection message naming the missing method is
     * not returned.
     */
    @ExceptionHandler(NoSuchMethodException.class)
    public ResponseEntity<Object> exception(NoSuchMethodException exception) {
        ErrorResponse response = new ErrorResponse.ErrorResponseBuilder()
                .withStatus(HttpStatus.NOT_FOUND)
                .withMessage(messageSource.getMessage("exception.suchMethod.notFound", null, Locale.getDefault()))
                .withException(exception.getClass().getSimpleName())
                .build();
        return new ResponseEntity(response, response.getStatus());
    }

    /**
     * Status and status text come from the exception, so a thrower that chooses FORBIDDEN gets a
     * 403 back with that exception's status text.
     */
    @ExceptionHandler(ClientErrorException.class)
    public ResponseEntity<Object> exception(ClientErrorException exception) {
        ErrorResponse response = new ErrorResponse.ErrorResponseBuilder()
                .withStatus(exception.getStatusCode())
                .withMessage(exception.getStatusText())
                .withException(exception.getClass().getSimpleName())
                .build();
        return new ResponseEntity(response, response.getStatus());
    }

    /**
     * A duplicate username gets a 406, not a 409, with the exception.user.alreadyExist text.
     */
    @ExceptionHandler(UsernameExistsException.class)
    public ResponseEntity<Object> exception(UsernameExistsException exception) {
        ErrorResponse response = new ErrorResponse.ErrorResponseBuilder()
                .withStatus(HttpStatus.NOT_ACCEPTABLE)
                .withMessage(messageSource.getMessage("exception.user.alreadyExist", null, Locale.getDefault()))
                .withException(exception.getClass().getSimpleName())
                .build();
        return new ResponseEntity(response, response.getStatus());
    }

    /**
     * An invalid username also maps to 406; it differs from the duplicate case only in message key
     * and exception name.
     */
    @ExceptionHandler(UsernameInvalidException.class)
    public ResponseEntity<Object> exception(UsernameInvalidException exception) {
        ErrorResponse response = new ErrorResponse.ErrorResponseBuilder()
                .withStatus(HttpStatus.NOT_ACCEPTABLE)
                .withMessage(messageSource.getMessage("exception.user.Invalid", null, Locale.getDefault()))
                .withException(exception.getClass().getSimpleName())
                .build();
        return new ResponseEntity(response, response.getStatus());
    }

    /**
     * A disabled account maps to 401 with a fixed text.
     */
    @ExceptionHandler(UsernameDisabledException.class)
    public ResponseEntity<Object> exception(UsernameDisabledException exception) {
        ErrorResponse response = new ErrorResponse.ErrorResponseBuilder()
                .withStatus(HttpStatus.UNAUTHORIZED)
                .withMessage(messageSource.getMessage("exception.user.disabled", null, Locale.getDefault()))
                .withException(exception.getClass().getSimpleName())
                .build();
        return new ResponseEntity(response, response.getStatus());
    }

    /**
     * One handler serves both types. The response message is the raw exception message, which is
     * null when the exception was created without one.
     */
    @ExceptionHandler({NullPointerException.class, IllegalArgumentException.class})
    public ResponseEntity<Object> exception(Exception exception) {
        exception.printStackTrace();
        ErrorResponse response = new ErrorResponse.ErrorResponseBuilder()
                .withStatus(HttpStatus.PRECONDITION_FAILED)
                .withMessage(exception.getMessage())
                .withException(exception.getClass().getSimpleName())
                .build();
        return new ResponseEntity(response, response.getStatus());
    }

    /**
     * Database integrity violations become a 409 with a fixed text. Unlike the DataException
     * handler, no cause detail is exposed.
     */
    @ExceptionHandler({DataIntegrityViolationException.class})
    public ResponseEntity<Object> exception(DataIntegrityViolationException exception) {
        ErrorResponse response = new ErrorResponse.ErrorResponseBuilder()
                .withStatus(HttpStatus.CONFLICT)
                .withMessage(messageSource.getMessage("exception.conflict.badRequest", null, Locale.getDefault()))
                .withException(exception.getClass().getSimpleName())
                .build();
        return new ResponseEntity(response, response.getStatus());
    }
}
