/*
 * Request-side product holding an id and a name; ProductService turns it into a ProductModel with
 * toEntity().
 */
package com.dalsanex.demo.repository.domains;

import com.dalsanex.demo.repository.entities.ProductModel;
import com.dalsanex.demo.repository.ports.DomainModel;

import lombok.Data;

@Data
public class Product implements DomainModel<ProductModel> {
    private Long id;
    private String name;
}
