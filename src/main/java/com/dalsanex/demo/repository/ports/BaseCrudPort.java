/*
 * Generic persistence port behind the services; an empty Optional from findById is read by them as
 * not found.
 */
package com.dalsanex.demo.repository.ports;

import java.util.List;
import java.util.Optional;

public interface BaseCrudPort<T, ID> {

    T saveOrUpdate(T object);

    Optional<T> findById(ID id);

    List<T> findAll();

    void delete(T object);
}
