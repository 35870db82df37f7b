/*
 * HTTP client error that carries its own status; ExceptionController answers it with that status
 * and status text, not with a fixed 404.
 */
package com.dalsanex.demo.exceptions;

import org.springframework.http.HttpStatus;

public class ClientErrorException extends org.springframework.web.client.HttpClientErrorException {

    public ClientErrorException(HttpStatus statusCode) {
        super(statusCode);
    }

    public ClientErrorException(HttpStatus statusCode, String message) {
        super(statusCode, message);
    }
}
