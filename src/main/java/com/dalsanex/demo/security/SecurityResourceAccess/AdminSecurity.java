/*
 * Method annotation that admits, through Spring Security's PreAuthorize check, only callers
 * holding the admin role whose principal userId equals the method's id argument.
 */
package com.dalsanex.demo.security.SecurityResourceAccess;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.security.access.prepost.PreAuthorize;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@PreAuthorize("hasRole('ROLE_ADMIN') and #id == authentication.principal.userId")
public @interface AdminSecurity {
}
