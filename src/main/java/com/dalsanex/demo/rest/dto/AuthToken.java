/*
 * Lombok data holder with builder and constructors for a token, its expiry, validity and owner id;
 * null fields stay out of JSON, and the primitive isValid is always written.
 */
package com.dalsanex.demo.rest.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AuthToken {
    private Long tokenId;

    private String accessToken;

    private Date expiredDate;

    private boolean isValid;

    private Long userId;
}
