/*
 * REST endpoints for a user's orders under users/{userId}/orders: each handler passes the path ids
 * and bound order to UserOrderService and wraps the result in a Response with status OK, sent as
 * HTTP 200. Every handler carries @UserSecurity, and updates use POST on the order's path.
 */
package com.dalsanex.demo.rest.v1.controllers;

import com.dalsanex.demo.repository.domains.Order;
import com.dalsanex.demo.rest.dto.Response;
import com.dalsanex.demo.rest.v1.usescases.userorder.UserOrderService;
import com.dalsanex.demo.security.SecurityResourceAccess.UserSecurity;

import javax.validation.Valid;

import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OrderController {
	private final UserOrderService userOrderService;

	public OrderController(UserOrderService userOrderService) {
		this.userOrderService = userOrderService;
	}

	/**
	 * The order body is validated before the service runs; a validation failure ends the request
	 * before create is called.
	 */
	@PostMapping("users/{userId}/orders")
	@UserSecurity
	public ResponseEntity<Response> create(Authentication authentication, @PathVariable Long userId,
										   @RequestBody @Valid Order order) {
		return ResponseEntity.ok(
				new Response.ResponseBuilder<>()
						.putData(userOrderService.create(userId, order))
						.withStatus(HttpStatus.OK)
						.build()
		);
	}

	@GetMapping("users/{userId}/orders")
	@UserSecurity
	public ResponseEntity<Response> filter(Authentication authentication, @PathVariable Long userId, Order order,
										   @PageableDefault(value = 10, page = 0) Pageable pageable) {
		return ResponseEntity.ok(
				new Response.ResponseBuilder<>()
						.putData(userOrderService.filter(userId, order, pageable))
						.withStatus(HttpStatus.OK)
						.build()
		);
	}

	@GetMapping("users/{userId}/orders/{orderId}")
	@UserSecurity
	public ResponseEntity<Response> read(Authentication authentication, @PathVariable Long userId,
										 @PathVariable Long orderId) {
		return ResponseEntity.ok(
				new Response.ResponseBuilder<>()
						.putData(userOrderService.read(userId, orderId))
						.withStatus(HttpStatus.OK)
						.build()
		);
	}

	/**
	 * Update is mapped to POST on the order's own path; the order must pass bean validation before
	 * the service is called.
	 */
	@PostMapping("users/{userId}/orders/{orderId}")
	@UserSecurity
	public ResponseEntity<Response> update(Authentication authentication, @PathVariable Long userId,
										   @PathVariable Long orderId,
										   @RequestBody @Valid Order order) {
		return ResponseEntity.ok(
				new Response.ResponseBuilder<>()
						.putData(userOrderService.update(userId, orderId, order))
						.withStatus(HttpStatus.OK)
						.build()
		);
	}

	/**
	 * The service call runs first, so a failure there prevents the OK reply; the reply carries no
	 * data, and NON_NULL leaves data out of the JSON.
	 */
	@DeleteMapping("users/{userId}/orders/{orderId}")
	@UserSecurity
	public ResponseEntity<Response> delete(Authentication authentication, @PathVariable Long userId,
										   @PathVariable Long orderId) {
		userOrderService.delete(userId, orderId);
		return ResponseEntity.ok(
				new Response.ResponseBuilder<>()
						.withStatus(HttpStatus.OK)
						.build()
		);
	}
}
