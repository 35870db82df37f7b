/*
 * Contract for create, read, update and delete endpoints on a resource type R keyed by ID, each
 * given the caller's Authentication and returning a Response in a ResponseEntity.
 */
package com.dalsanex.demo.rest.v1.controllers;

import com.dalsanex.demo.rest.dto.Response;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;

public interface BaseCrudController<R, ID> {

	ResponseEntity<Response> create(Authentication authentication, R resource);

	ResponseEntity<Response> read(Authentication authentication, ID id);

	ResponseEntity<Response> update(Authentication authentication, ID id, R resource);

	ResponseEntity<Response> delete(Authentication authentication, ID id);
}
