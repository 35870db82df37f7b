/*
 * User endpoints that delegate to UserService and wrap each result in a Response. The list and
 * single-user reads let the caller name the fields to return: the same field set drives one filter
 * for user properties and another for the nested orders property, and the reply goes out as a
 * MappingJacksonValue so Jackson applies both. Sign-up converts the body to an entity first, and
 * update and delete take the user's id from the path.
 */
package com.dalsanex.demo.rest.v1.controllers;

import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.dalsanex.demo.repository.domains.User;
import com.dalsanex.demo.repository.entities.OrderModel;
import com.dalsanex.demo.repository.entities.UserModel;
import com.dalsanex.demo.repository.ports.DomainEntity;
import com.dalsanex.demo.repository.ports.FieldNode;
import com.dalsanex.demo.rest.dto.Response;
import com.dalsanex.demo.rest.v1.controllers.openapi.UserDocs;
import com.dalsanex.demo.rest.v1.usescases.UserService;
import com.dalsanex.demo.security.SecurityResourceAccess.UserSecurity;

import java.util.HashSet;
import java.util.Set;

import javax.validation.Valid;

import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJacksonValue;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class UsersController implements UserDocs {

	private final UserService userService;

	public UsersController(UserService userService) {
		this.userService = userService;
	}

	@Override
	@PostMapping("users")
	public ResponseEntity<Response> create(Authentication authentication, @RequestBody @Valid User user) {
		return ResponseEntity.ok(
				new Response.ResponseBuilder<>()
						.putData(userService.signUser(user.toEntity()))
						.withStatus(HttpStatus.OK)
						.build());
	}

	/**
	 * The User parameter is bound from query parameters as the filter; fields is required, and
	 * paging defaults to page 0 of size 10.
	 */
	@GetMapping("users")
	public ResponseEntity<?> filter(Authentication authentication, User user, @RequestParam Set<String> fields,
									@PageableDefault(value = 10, page = 0) Pageable pageable) {
		Set<FieldNode> fieldNodes = new HashSet<>();
		// One field set feeds two nodes, one under USER_FILTER and one under ORDER_FILTER tied to
		// the orders property, which DomainEntity.createFilters merges into one provider.
		fieldNodes.add(new FieldNode(UserModel.USER_FILTER, fields));
		fieldNodes.add(new FieldNode(OrderModel.ORDER_FILTER, "orders", fields));
		FilterProvider filterProvider = DomainEntity.createFilters(fieldNodes);
		MappingJacksonValue mapper = new MappingJacksonValue(
				new Response.ResponseBuilder<>()
						.putData(userService.filter(user, pageable))
						.withStatus(HttpStatus.OK)
						.build());
		mapper.setFilters(filterProvider);
		return ResponseEntity.ok(mapper);
	}

	@Override
	@GetMapping("users/{userId}")
	@UserSecurity
	public ResponseEntity<?> read(Authentication authentication, @PathVariable Long userId,
								  @RequestParam Set<String> fields) {
		MappingJacksonValue mapper = new MappingJacksonValue(
				new Response.ResponseBuilder<>()
						.putData(userService.read(userId))
						.withStatus(HttpStatus.OK)
						.build());
		// Builds the same pair of filters as filter() but chains them on
		// DomainEntity.createFilter() rather than calling createFilters.
		FilterProvider filterProvider = DomainEntity.createFilter()
				.addFilter(UserModel.USER_FILTER, DomainEntity.createPropertyFilter(fields))
				.addFilter(OrderModel.ORDER_FILTER,
						DomainEntity.createPropertyFilter(new FieldNode(OrderModel.ORDER_FILTER, "orders", fields)));
		mapper.setFilters(filterProvider);
		return ResponseEntity.ok(mapper);
	}

	/**
	 * Update is mapped to POST on the user's path and validates the body before the service runs.
	 */
	@PostMapping("users/{userId}")
	@UserSecurity
	public ResponseEntity<Response> update(Authentication authentication, @PathVariable Long userId,
										   @RequestBody @Valid User user) {
		return ResponseEntity.ok(
				new Response.ResponseBuilder<>()
						.putData(userService.update(userId, user))
						.withStatus(HttpStatus.OK)
						.build());
	}

	/**
	 * Deletes first, then replies OK with no data, which NON_NULL leaves out of the JSON.
	 */
	@DeleteMapping("users/{userId}")
	@UserSecurity
	public ResponseEntity<Response> delete(Authentication authentication, @PathVariable Long userId) {
		userService.delete(userId);
		return ResponseEntity.ok(
				new Response.ResponseBuilder<>()
						.withStatus(HttpStatus.OK)
						.build());
	}
}
