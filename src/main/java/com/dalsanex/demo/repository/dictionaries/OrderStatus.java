/*
 * Fixed set of states that OrderModel's orderStatus attribute can hold.
 */
package com.dalsanex.demo.repository.dictionaries;

public enum OrderStatus {
    OPEN,
    PENDING,
    CLOSED
}
