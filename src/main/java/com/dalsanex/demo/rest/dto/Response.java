/*
 * Reply envelope serialized as JSON with a null message or null data left out; its fields are set
 * only through the nested builder, whose type parameter merely types putData.
 */
package com.dalsanex.demo.rest.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;

import org.springframework.http.HttpStatus;

@Getter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Response {
    private HttpStatus status;
    private int statusCode;
    private String message;
    private Object data;

    public static final class ResponseBuilder<T> {
        private HttpStatus status;
        private int statusCode;
        private String message;
        private T data;


        public ResponseBuilder<T> withStatus(HttpStatus status) {
            this.status = status;
            return this;
        }

        public ResponseBuilder<T> withStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public ResponseBuilder<T> withMessage(String message) {
            this.message = message;
            return this;
        }

        public ResponseBuilder<T> putData(T data) {
            this.data = data;
            return this;
        }

        /**
         * A status code of 0, the int default, falls back to the status's numeric value:
         * withStatus(OK) alone gives 200, while withStatusCode(201) keeps 201; with neither set,
         * status is null and value() throws NullPointerException.
         */
        public Response build() {
            Response successResponse = new Response();
            successResponse.status = status;
            successResponse.statusCode = statusCode == 0 ? status.value() : statusCode;
            successResponse.message = message;
            successResponse.data = data;
            return successResponse;
        }
    }
}
