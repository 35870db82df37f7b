/*
 * Spring Data repository for OrderModel rows keyed by Long, giving CRUD and paging plus
 * Specification-based queries.
 */
package com.dalsanex.demo.repository.jpa;

import com.dalsanex.demo.repository.entities.OrderModel;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface JpaOrderRepository extends JpaRepository<OrderModel, Long>, JpaSpecificationExecutor<OrderModel> {
}
