package com.dalsanex.demo.utils.log;

/**
 * Marker for classes that print JSON to the logs.
 */
public interface JsonPrettyPrinter {
}
