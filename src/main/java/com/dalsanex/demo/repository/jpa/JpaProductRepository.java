/*
 * Spring Data repository for ProductModel keyed by Long, with CRUD, Specification queries and a
 * lookup by name.
 */
package com.dalsanex.demo.repository.jpa;

import com.dalsanex.demo.repository.entities.ProductModel;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface JpaProductRepository extends JpaRepository<ProductModel, Long>, JpaSpecificationExecutor<ProductModel> {

    /**
     * Query derived from the method name on the name property; yields null when no row matches.
     */
    ProductModel findByName(String name);
}
