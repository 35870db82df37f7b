/*
 * Returns the CSRF token Spring Security resolves for the request as the body of /csrf, for any
 * HTTP method.
 */
package com.dalsanex.demo.rest.v1.controllers;

import org.springframework.security.web.csrf.CsrfToken;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CsrfController {
	@RequestMapping("/csrf")
	public CsrfToken csrf(CsrfToken token) {
		return token;
	}
}
