/*
 * Domain-side conversions: toEntity copies this object into the class named as the first generic
 * argument of its first declared interface by writing and reading JSON, and filterFields makes a
 * pruned copy of the same runtime class. Errors are logged and yield null.
 */
package com.dalsanex.demo.repository.ports;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.dalsanex.demo.utils.log.AppLogger;

import java.lang.reflect.ParameterizedType;

public interface DomainModel<T> extends DomainEntity<T> {

    default T toEntity() {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            String json = objectMapper.writeValueAsString(this);
            return new ObjectMapper().readValue(json, getType());
        } catch (JsonProcessingException e) {
            AppLogger.getLog().info(e.getClass().toString(), e);
        }
        return null;
    }

    @Override
    default DomainModel<T> filterFields(FilterProvider filterProvider) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.setFilterProvider(filterProvider);
            String json = objectMapper.writeValueAsString(this);
            // Read back as the runtime class, so properties the filter dropped come back at their
            // default values.
            return objectMapper.reader()
                    .forType(getClass())
                    .readValue(json);
        } catch (JsonProcessingException e) {
            AppLogger.getLog().info(e.getClass().toString(), e);
        }
        return null;
    }

    @Override
    default Class<T> getType() {
        // Needs the implementing class to declare a parameterized interface first, e.g. implements
        // DomainModel<Foo>; a raw first interface breaks the cast and a class declaring no
        // interface fails on the index.
        return (Class<T>) ((ParameterizedType) this.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
    }
}
