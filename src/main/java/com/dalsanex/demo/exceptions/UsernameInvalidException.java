package com.dalsanex.demo.exceptions;

/**
 * Unchecked. The advice maps it to 406 with a localised text.
 */
public class UsernameInvalidException extends RuntimeException {
    public UsernameInvalidException() {
    }
}
