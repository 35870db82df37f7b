/*
 * JPA static metamodel for SystemPropertiesModel, exposing its String key and value attributes for
 * Criteria queries.
 */
package com.dalsanex.demo.repository.entities;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SystemPropertiesModel.class)
public abstract class SystemPropertiesModel_ {

    /**
     * @see com.dalsanex.demo.repository.entities.SystemPropertiesModel#value
     **/
    public static volatile SingularAttribute<SystemPropertiesModel, String> value;

    /**
     * @see com.dalsanex.demo.repository.entities.SystemPropertiesModel#key
     **/
    public static volatile SingularAttribute<SystemPropertiesModel, String> key;

    /**
     * These are the same names, key and value, as the columns DatabaseProperties reads by raw SQL.
     */
    public static final String VALUE = "value";
    public static final String KEY = "key";

}
