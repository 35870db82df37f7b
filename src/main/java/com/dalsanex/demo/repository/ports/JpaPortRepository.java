/*
 * Adapts a Spring Data JpaRepository, and optionally a JpaSpecificationExecutor, to the CRUD and
 * Specification port interfaces by delegating each call. Subclasses pass the collaborators through
 * one of two constructors. With the single-argument one, Specification queries fall back to the
 * port defaults and return empty results rather than querying.
 */
package com.dalsanex.demo.repository.ports;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public abstract class JpaPortRepository<T, ID> implements BaseCrudPort<T, ID>, BaseSpecificationPort<T> {

    private final JpaRepository<T, ID> repository;
    private final JpaSpecificationExecutor<T> jpaSpecificationExecutor;

    /**
     * Leaves the executor null, which routes both Specification findAll overloads to the empty
     * defaults.
     */
    public JpaPortRepository(JpaRepository<T, ID> repository) {
        this.repository = repository;
        this.jpaSpecificationExecutor = null;
    }

    /**
     * A repository such as JpaOrderRepository implements both interfaces, so the same bean can be
     * passed as both arguments.
     */
    public JpaPortRepository(JpaRepository<T, ID> repository, JpaSpecificationExecutor<T> jpaSpecificationExecutor) {
        this.repository = repository;
        this.jpaSpecificationExecutor = jpaSpecificationExecutor;
    }

    @Override
    public T saveOrUpdate(T object) {
        // Spring Data save persists or merges depending on whether the entity is new; use the
        // returned instance, which may differ from the argument.
        return repository.save(object);
    }

    @Override
    public Optional<T> findById(ID id) {
        return repository.findById(id);
    }

    @Override
    public List<T> findAll() {
        return repository.findAll();
    }

    @Override
    public void delete(T object) {
        repository.delete(object);
    }

    @Override
    public List<T> findAll(Specification<T> tSpecification) {
        // Without an executor the result is an empty list, not an exception.
        if (jpaSpecificationExecutor != null) {
            return jpaSpecificationExecutor.findAll(tSpecification);
        }
        return BaseSpecificationPort.super.findAll(tSpecification);
    }

    @Override
    public Page<T> findAll(Specification<T> tSpecification, Pageable pageable) {
        // Same fallback as the list overload, giving an empty page.
        if (jpaSpecificationExecutor != null) {
            return jpaSpecificationExecutor.findAll(tSpecification, pageable);
        }
        return BaseSpecificationPort.super.findAll(tSpecification, pageable);
    }

    public JpaRepository<T, ID> getRepository() {
        return repository;
    }

    public JpaSpecificationExecutor<T> getJpaSpecificationExecutor() {
        return jpaSpecificationExecutor;
    }
}
