/*
 * Persistent product in table products, without audit times; it is written as the JSON answer
 * through its own filter, so a read can keep only the named fields.
 */
package com.dalsanex.demo.repository.entities;

import com.dalsanex.demo.repository.domains.Product;
import com.dalsanex.demo.repository.ports.EntityModel;
import com.fasterxml.jackson.annotation.JsonFilter;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "products")
@JsonFilter(ProductModel.PRODUCT_FILTER)
public class ProductModel implements EntityModel<Product> {
    public static final String PRODUCT_FILTER = "PRODUCT_FILTER";

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long id;

    private String name;
}
