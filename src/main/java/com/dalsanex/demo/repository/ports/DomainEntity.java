/*
 * Converts an object into another type or a JSON tree by serializing it with Jackson and reading
 * the JSON back, optionally pruning properties with Jackson filters. Implementers supply the
 * target class and a field-filtering step. The static helpers build a SimpleFilterProvider from
 * FieldNode sets, one named filter per node, for use with filterFields or toJsonNode. Each
 * conversion builds a fresh ObjectMapper, and on a Jackson error it logs the exception and returns
 * null.
 */
package com.dalsanex.demo.repository.ports;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.dalsanex.demo.utils.log.AppLogger;

import java.util.Set;

public interface DomainEntity<T> {

    @JsonIgnore
    Class<T> getType();

    @JsonIgnore
    DomainEntity<T> filterFields(FilterProvider filterProvider);

    /**
     * Returns this same instance typed as the interface; no copy is made.
     */
    @JsonIgnore
    default DomainEntity<T> getValue() {
        return this;
    }

    /**
     * Round-trips through JSON text, so only properties Jackson can both write and read reach the
     * result; getters marked JsonIgnore, such as getType, are left out.
     */
    default T parseTo() {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // With failOnUnknownId false, types whose JsonFilter id is not registered here are
            // written with all properties instead of failing.
            objectMapper.setFilterProvider(new SimpleFilterProvider().setFailOnUnknownId(false));
            String json = objectMapper.writeValueAsString(this);
            return objectMapper.readValue(json, getType());
        } catch (JsonProcessingException e) {
            AppLogger.getLog().info(e.getClass().toString(), e);
        }
        // Reached only after a logged JsonProcessingException.
        return null;
    }

    default JsonNode toJsonNode() {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.setFilterProvider(new SimpleFilterProvider().setFailOnUnknownId(false));
            String json = objectMapper.writeValueAsString(this);
            return objectMapper.readTree(json);
        } catch (JsonProcessingException e) {
            AppLogger.getLog().info(e.getClass().toString(), e);
        }
        return null;
    }

    /**
     * Unlike the no-argument form, the caller's provider alone decides which properties are
     * written into the tree.
     */
    default JsonNode toJsonNode(FilterProvider filterProvider) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.setFilterProvider(filterProvider);
            String json = objectMapper.writeValueAsString(this);
            return objectMapper.readTree(json);
        } catch (JsonProcessingException e) {
            AppLogger.getLog().info(e.getClass().toString(), e);
        }
        return null;
    }

    /**
     * Base provider shared by the helpers; filter ids it does not know serialize every property
     * instead of throwing.
     */
    static SimpleFilterProvider createFilter() {
        return new SimpleFilterProvider()
                .setFailOnUnknownId(false);
    }

    /**
     * Registers one filter per node under its JSON filter name; FieldNode equality uses that name,
     * so the Set holds at most one node per filter id.
     */
    static SimpleFilterProvider createFilters(Set<FieldNode> fields) {
        SimpleFilterProvider simpleFilterProvider = createFilter();
        for (FieldNode field : fields) {
            simpleFilterProvider.addFilter(field.getJsonFilterName(), createPropertyFilter(field.properties));
        }
        return simpleFilterProvider;
    }

    /**
     * An empty property set keeps all properties; otherwise only the listed names are written,
     * e.g. {id, name} drops every other property of the filtered type.
     */
    static SimpleBeanPropertyFilter createPropertyFilter(FieldNode field) {
        if (field.getProperties().isEmpty()) {
            return SimpleBeanPropertyFilter.serializeAll();
        }
        return SimpleBeanPropertyFilter.filterOutAllExcept(field.getProperties());
    }

    /**
     * Same rule as the FieldNode overload, applied to a plain set of names.
     */
    static SimpleBeanPropertyFilter createPropertyFilter(Set<String> fields) {
        if (fields.isEmpty()) {
            return SimpleBeanPropertyFilter.serializeAll();
        }
        return SimpleBeanPropertyFilter.filterOutAllExcept(fields);
    }
}
