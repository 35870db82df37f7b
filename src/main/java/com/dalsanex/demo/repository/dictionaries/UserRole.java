/*
 * Single user role, which Jackson writes and reads as the string USER_ADMIN.
 */
package com.dalsanex.demo.repository.dictionaries;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum UserRole {

    @JsonProperty("USER_ADMIN")
    USER_ADMIN
}
