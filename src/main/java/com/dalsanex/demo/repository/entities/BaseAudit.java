/*
 * Audit columns shared by the entities that extend it, such as OrderModel; as a mapped superclass
 * it has no table of its own, and its fields become columns of each subclass's table.
 */
package com.dalsanex.demo.repository.entities;

import java.util.Date;

import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

/**
 * Creation and last update times, set by Hibernate on insert and update.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class BaseAudit {

    @CreationTimestamp
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @UpdateTimestamp
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
}
