/*
 * Unchecked signal that a user account is disabled. ExceptionController turns it into a 401 with a
 * fixed localized text, ignoring its message and cause.
 */
package com.dalsanex.demo.exceptions;

public class UsernameDisabledException extends RuntimeException {
    public UsernameDisabledException() {
    }

    public UsernameDisabledException(String message, Throwable cause) {
        super(message, cause);
    }

    public UsernameDisabledException(String message) {
        super(message);
    }

    public UsernameDisabledException(Throwable cause) {
        super(cause);
    }
}
