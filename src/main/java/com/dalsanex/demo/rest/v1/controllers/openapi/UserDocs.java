/*
 * OpenAPI annotations for the users operations, kept apart from the controller code; their
 * summaries appear under /v3/api-docs, where a test reads them.
 */
package com.dalsanex.demo.rest.v1.controllers.openapi;

import com.dalsanex.demo.repository.domains.User;
import com.dalsanex.demo.rest.dto.Response;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Set;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;

/**
 * OpenAPI descriptions of the users operations.
 */
@Tag(name = "Users", description = "Sign-up and the users' own accounts")
public interface UserDocs {

	/**
	 * A test expects exactly this summary under POST /users.
	 */
	@Operation(summary = "Sign a user up",
			description = "Creates an unblocked user from a username and a password; the password is stored hashed and never answered.")
	ResponseEntity<Response> create(Authentication authentication, User user);

	/**
	 * For example, fields=id,orders,orders.orderStatus answers the id and each order's status
	 * only.
	 */
	@Operation(summary = "Read a user",
			description = "Answers the user with only the properties named in fields; orders.* names the properties of his orders.")
	ResponseEntity<?> read(Authentication authentication, Long userId, Set<String> fields);
}
