package com.dalsanex.demo.repository.dictionaries;

/**
 * NONE is the only unblocked state; the other three each name a block reason.
 */
public enum UserStatus {
    /* The user is blocked after too many attempts to log in */
    BLOCKED_BY_ATTEMPTS,
    /* Admin has blocked the user */
    BLOCKED_BY_ADMIN,
    /* The user is blocked until his email is verified */
    BLOCKED_BY_EMAIL_NOT_VERIFIED,
    /* User is not blocked */
    NONE
}
