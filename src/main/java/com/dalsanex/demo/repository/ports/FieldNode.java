/*
 * Holds a Jackson filter id and the property names to keep for one level of a dotted path list,
 * such as the root or one nested field. Equality and hashing use only the filter id.
 */
package com.dalsanex.demo.repository.ports;

import java.util.Set;
import java.util.stream.Collectors;

public class FieldNode {
    private final String jsonFilterName;
    private final String name;
    /**
     * Package-private so DomainEntity.createFilters can read it directly.
     */
    Set<String> properties;

    public FieldNode(String jsonFilterName, Set<String> fields) {
        this.jsonFilterName = jsonFilterName;
        this.name = "";
        // Keeps only top-level names: {id, customer, customer.name} becomes {id, customer}.
        this.properties = fields.stream()
                .filter(s -> !s.equals(name) && !s.contains("."))
                .map(s -> s.replaceAll("(\\w+)\\.", ""))
                .collect(Collectors.toSet());
    }

    public FieldNode(String jsonFilterName, String name, Set<String> fields) {
        this.jsonFilterName = jsonFilterName;
        this.name = name;
        this.properties = filterFieldNode(name, fields);
    }

    public String getName() {
        return name;
    }

    public Set<String> getProperties() {
        return properties;
    }

    public String getJsonFilterName() {
        return jsonFilterName;
    }

    /**
     * Keeps entries that contain name anywhere, differ from it, and have no dot left after
     * removing name plus one character, then strips leading segments: for customer and {customer,
     * customer.name, customer.address.city} the result is {name}.
     */
    public static Set<String> filterFieldNode(String name, Set<String> fields) {
        return fields
                .stream()
                .filter(s -> s.contains(name) && !s.equals(name) && !s.replaceAll(name.concat("."), "").contains("."))
                .map(s -> s.replaceAll("(\\w+)\\.", ""))
                .collect(Collectors.toSet());
    }

    @Override
    public int hashCode() {
        return this.jsonFilterName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FieldNode)) return false;
        if (obj == this) return true;
        return this.jsonFilterName.equals(((FieldNode) obj).getJsonFilterName());
    }
}
