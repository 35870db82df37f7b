/*
 * Port for ProductModel persistence: CRUD keyed by Long plus Specification queries.
 */
package com.dalsanex.demo.repository.ports;

import com.dalsanex.demo.repository.entities.ProductModel;

public interface PortProductRepository extends BaseCrudPort<ProductModel, Long>, BaseSpecificationPort<ProductModel> {
}
