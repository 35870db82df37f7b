/*
 * Port for OrderModel persistence: CRUD keyed by Long plus Specification queries.
 */
package com.dalsanex.demo.repository.ports;

import com.dalsanex.demo.repository.entities.OrderModel;

public interface PortOrderRepository extends BaseCrudPort<OrderModel, Long>, BaseSpecificationPort<OrderModel> {
}
