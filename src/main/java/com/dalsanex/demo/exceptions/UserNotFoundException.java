package com.dalsanex.demo.exceptions;

/**
 * Unchecked. The advice maps it to 404 with a localised text.
 */
public class UserNotFoundException extends RuntimeException {
    public UserNotFoundException() {
    }
}
