/*
 * JPA static metamodel of BaseAudit: the persistence provider fills these static fields when it
 * starts, so criteria queries can name the audit attributes with type checks instead of plain
 * strings.
 */
package com.dalsanex.demo.repository.entities;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BaseAudit.class)
public abstract class BaseAudit_ {

    /**
     * @see com.dalsanex.demo.repository.entities.BaseAudit#createdDate
     **/
    public static volatile SingularAttribute<BaseAudit, Date> createdDate;

    /**
     * @see com.dalsanex.demo.repository.entities.BaseAudit#updatedDate
     **/
    public static volatile SingularAttribute<BaseAudit, Date> updatedDate;

}
