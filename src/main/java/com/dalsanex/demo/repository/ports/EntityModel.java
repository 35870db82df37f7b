package com.dalsanex.demo.repository.ports;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.dalsanex.demo.utils.log.AppLogger;

import java.lang.reflect.ParameterizedType;

public interface EntityModel<T> extends DomainEntity<T> {

    default T toDomain() {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.setFilterProvider(new SimpleFilterProvider().setFailOnUnknownId(false));
            String json = objectMapper.writeValueAsString(this);
            // The provider matters only for writing; a new plain ObjectMapper does the read.
            return new ObjectMapper().readValue(json, getType());
        } catch (JsonProcessingException e) {
            AppLogger.getLog().info(e.getClass().toString(), e);
        }
        return null;
    }

    /**
     * The filter prunes the written JSON, so properties it excludes are absent and the target
     * object keeps their default values.
     */
    default T toDomain(FilterProvider filterProvider) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.setFilterProvider(filterProvider);
            String json = objectMapper.writeValueAsString(this);
            return new ObjectMapper().readValue(json, getType());
        } catch (JsonProcessingException e) {
            AppLogger.getLog().info(e.getClass().toString(), e);
        }
        return null;
    }

    @Override
    default EntityModel<T> filterFields(FilterProvider filterProvider) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.setFilterProvider(filterProvider);
            String json = objectMapper.writeValueAsString(this);
            // Read back as the runtime class, not the target type, so the result is a filtered
            // copy of this entity.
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
        // Resolved from the first interface the class itself declares, e.g. implements
        // EntityModel<Foo>; a raw or missing first interface breaks the cast or the index.
        return (Class<T>) ((ParameterizedType) this.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
    }
}
