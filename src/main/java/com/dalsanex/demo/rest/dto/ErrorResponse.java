/*
 * Error body assembled with the nested builder; null parts are left out of the JSON, so an error
 * with no exception name carries only status and message.
 */
package com.dalsanex.demo.rest.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;

import org.springframework.http.HttpStatus;

@Getter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ErrorResponse {
    private HttpStatus status;
    private String message;
    private String exception;

    /**
     * Each with-method stores one value and returns the same builder, so calls chain; build copies
     * the values into a new response and leaves the builder reusable.
     */
    public static final class ErrorResponseBuilder {
        private HttpStatus status;
        private String message;
        private String exception;

        public ErrorResponseBuilder withStatus(HttpStatus status) {
            this.status = status;
            return this;
        }

        public ErrorResponseBuilder withMessage(String message) {
            this.message = message;
            return this;
        }

        public ErrorResponseBuilder withException(String exception) {
            this.exception = exception;
            return this;
        }

        public ErrorResponse build() {
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.status = status;
            errorResponse.message = message;
            errorResponse.exception = exception;
            return errorResponse;
        }
    }
}
