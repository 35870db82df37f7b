package com.dalsanex.demo.repository.domains;

import com.dalsanex.demo.repository.dictionaries.OrderStatus;
import com.dalsanex.demo.repository.entities.OrderModel;
import com.dalsanex.demo.repository.ports.DomainModel;

import java.util.Date;

import lombok.Data;

/**
 * Holds every property of OrderModel but its user, which the service sets.
 */
@Data
public class Order implements DomainModel<OrderModel> {
    private Long id;
    private String name;
    private OrderStatus orderStatus;
    private Date createdDate;
    private Date updatedDate;
}
