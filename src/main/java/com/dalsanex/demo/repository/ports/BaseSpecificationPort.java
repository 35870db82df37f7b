/*
 * Specification query contract whose defaults return an empty list or an empty page, so an
 * implementer without a Specification executor still satisfies it.
 */
package com.dalsanex.demo.repository.ports;

import java.util.Collections;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;

public interface BaseSpecificationPort<T> {

    default List<T> findAll(Specification<T> tSpecification) {
        return Collections.emptyList();
    }

    default Page<T> findAll(Specification<T> tSpecification, Pageable pageable) {
        return Page.empty();
    }
}
