/*
 * JPA static metamodel for OrderModel. It adds OrderModel's own attributes to the audit attributes
 * inherited from BaseAudit_, for type-checked Criteria queries.
 */
package com.dalsanex.demo.repository.entities;

import com.dalsanex.demo.repository.dictionaries.OrderStatus;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OrderModel.class)
public abstract class OrderModel_ extends BaseAudit_ {

    /**
     * @see com.dalsanex.demo.repository.entities.OrderModel#name
     **/
    public static volatile SingularAttribute<OrderModel, String> name;

    /**
     * @see com.dalsanex.demo.repository.entities.OrderModel#orderStatus
     **/
    public static volatile SingularAttribute<OrderModel, OrderStatus> orderStatus;

    /**
     * @see com.dalsanex.demo.repository.entities.OrderModel#id
     **/
    public static volatile SingularAttribute<OrderModel, Long> id;

    /**
     * @see com.dalsanex.demo.repository.entities.OrderModel#user
     **/
    public static volatile SingularAttribute<OrderModel, UserModel> user;

    /**
     * Attribute names as plain strings. These can be used before the JPA provider fills the
     * volatile fields above, which stay null until the persistence unit starts.
     */
    public static final String NAME = "name";
    public static final String ORDER_STATUS = "orderStatus";
    public static final String ID = "id";
    public static final String USER = "user";

}
