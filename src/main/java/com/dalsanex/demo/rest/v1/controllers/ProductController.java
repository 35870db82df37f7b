/*
 * Product endpoints: creation passes the body to ProductService, and lookup by id returns the
 * product in a Response whose JSON is cut down to the fields the caller names.
 */
package com.dalsanex.demo.rest.v1.controllers;

import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.dalsanex.demo.repository.domains.Product;
import com.dalsanex.demo.repository.entities.ProductModel;
import com.dalsanex.demo.repository.ports.DomainEntity;
import com.dalsanex.demo.rest.dto.Response;
import com.dalsanex.demo.rest.v1.usescases.products.ProductService;

import java.util.Set;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJacksonValue;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ProductController {

	private final ProductService productService;

	public ProductController(ProductService productService) {
		this.productService = productService;
	}

	@PostMapping("products")
	public ResponseEntity<Response> create(Authentication authentication, @RequestBody Product resource) {
		return ResponseEntity.ok(
				new Response.ResponseBuilder<>()
						.putData(productService.createProduct(resource))
						.withStatus(HttpStatus.OK)
						.build());
	}

	/**
	 * fields is a required query parameter split on commas, so ?fields=id,name gives {id, name},
	 * and a request without it fails before this body runs; the return type is a wildcard because
	 * the body is a MappingJacksonValue, not a Response.
	 */
	@GetMapping("products/{id}")
	public ResponseEntity<?> read(Authentication authentication, @PathVariable Long id, @RequestParam Set<String> fields) {
		MappingJacksonValue mapper = new MappingJacksonValue(
				new Response.ResponseBuilder<>()
						.putData(productService.getProductById(id))
						.withStatus(HttpStatus.OK)
						.build());
		// Only the requested fields are serialized
		FilterProvider filterProvider = DomainEntity.createFilter()
				.addFilter(ProductModel.PRODUCT_FILTER, DomainEntity.createPropertyFilter(fields));
		// Jackson applies these filters when it writes the wrapped Response, so they must be set
		// on the wrapper before it is returned.
		mapper.setFilters(filterProvider);
		return ResponseEntity.ok(mapper);
	}
}
