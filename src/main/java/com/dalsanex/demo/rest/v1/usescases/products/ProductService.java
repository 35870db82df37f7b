/*
 * Product use cases over PortProductRepository: create from request data and read by id.
 */
package com.dalsanex.demo.rest.v1.usescases.products;

import com.dalsanex.demo.exceptions.ClientErrorException;
import com.dalsanex.demo.repository.domains.Product;
import com.dalsanex.demo.repository.entities.ProductModel;
import com.dalsanex.demo.repository.ports.PortProductRepository;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class ProductService {
	private final PortProductRepository productRepository;

	public ProductService(PortProductRepository productRepository) {
		this.productRepository = productRepository;
	}

	public ProductModel createProduct(Product product) {
		ProductModel productModel = product.toEntity();
		// A posted id is dropped, so the sequence assigns one.
		productModel.setId(null);
		return productRepository.saveOrUpdate(productModel);
	}

	public ProductModel getProductById(Long id) {
		// A missing product becomes a ClientErrorException carrying 404, which the tests see under
		// that exception name.
		return productRepository.findById(id).orElseThrow(() -> new ClientErrorException(HttpStatus.NOT_FOUND));
	}
}
