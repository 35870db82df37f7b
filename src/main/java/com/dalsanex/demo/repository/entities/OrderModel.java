/*
 * Persistent order in table orders, with audit times from BaseAudit and a lazily loaded owner;
 * UserOrderService saves it, and it is written out as the JSON answer.
 */
package com.dalsanex.demo.repository.entities;

import com.dalsanex.demo.repository.dictionaries.OrderStatus;
import com.dalsanex.demo.repository.domains.Order;
import com.dalsanex.demo.repository.ports.EntityModel;
import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "orders")
@JsonFilter(OrderModel.ORDER_FILTER)
public class OrderModel extends BaseAudit implements EntityModel<Order> {
    /**
     * The filter id that Jackson looks up for every order it writes.
     */
    public static final String ORDER_FILTER = "ORDER_FILTER";

    /**
     * Ids come from a sequence; the services null any posted id before saving.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long id;

    @NotNull
    private String name;

    @Enumerated(EnumType.STRING)
    private OrderStatus orderStatus;

    /**
     * Hidden from JSON, so an answered order never pulls in its user.
     */
    @JsonIgnore
    @ManyToOne(fetch = FetchType.LAZY)
    private UserModel user;
}
