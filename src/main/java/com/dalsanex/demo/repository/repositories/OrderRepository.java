/*
 * Spring component that serves order persistence through PortOrderRepository; its constructor
 * receives the Spring Data JPA repository and specification executor for OrderModel with Long ids
 * and passes both to JpaPortRepository.
 */
package com.dalsanex.demo.repository.repositories;

import com.dalsanex.demo.repository.entities.OrderModel;
import com.dalsanex.demo.repository.ports.JpaPortRepository;
import com.dalsanex.demo.repository.ports.PortOrderRepository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Component;

@Component
public class OrderRepository extends JpaPortRepository<OrderModel, Long> implements PortOrderRepository {
	public OrderRepository(JpaRepository<OrderModel, Long> repository,
			JpaSpecificationExecutor<OrderModel> jpaSpecificationExecutor) {
		super(repository, jpaSpecificationExecutor);
	}
}
