/*
 * Filter-style lookup contract whose every default returns an empty result, so implementers
 * override only the overloads they support.
 */
package com.dalsanex.demo.repository.ports;

import java.util.Collections;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface BaseFilterPort<T> {
    default List<T> findAll(T object) {
        return Collections.emptyList();
    }

    default List<T> findAll(T object, String search) {
        return Collections.emptyList();
    }

    /**
     * Return type is Object, so callers must cast; the default still hands back an empty List.
     */
    default Object findAll(T object, String search, int page, int size) {
        return Collections.emptyList();
    }

    default Object findAll(T object, int page, int size) {
        return Collections.emptyList();
    }

    default Page<T> findAll(T object, Pageable pageable) {
        return Page.empty();
    }
}
