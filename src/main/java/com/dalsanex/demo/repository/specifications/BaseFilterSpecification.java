/*
 * Lets an object supply a JPA filter over its own model; the default returns a null predicate, so
 * nothing is restricted.
 */
package com.dalsanex.demo.repository.specifications;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.springframework.data.jpa.domain.Specification;

public interface BaseFilterSpecification<T> {
	@JsonIgnore
	default Specification<T> getSpecificationFilter() {
		return (root, criteriaQuery, criteriaBuilder) ->
				 null;
	}

	@JsonIgnore
    T getModel();
}
