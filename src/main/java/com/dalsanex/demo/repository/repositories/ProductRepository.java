/*
 * Spring component that serves product persistence through PortProductRepository on top of
 * JpaPortRepository, given only the JPA repository for ProductModel with Long ids and no
 * specification executor.
 */
package com.dalsanex.demo.repository.repositories;

import com.dalsanex.demo.repository.entities.ProductModel;
import com.dalsanex.demo.repository.ports.JpaPortRepository;
import com.dalsanex.demo.repository.ports.PortProductRepository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Component;

@Component
public class ProductRepository extends JpaPortRepository<ProductModel, Long> implements PortProductRepository {
	public ProductRepository(JpaRepository<ProductModel, Long> repository) {
		super(repository);
	}
}
