/*
 * Exposes one shared SLF4J logger and a MASKED marker; the rewrite policy masks the messages of
 * events that carry a marker such as this one.
 */
package com.dalsanex.demo.utils.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public class AppLogger implements JsonPrettyPrinter {
  private static final Logger log = LoggerFactory.getLogger(AppLogger.class);
  public static final Marker MASKED = MarkerFactory.getMarker("MASKED");

  public static Logger getLog() {
    return log;
  }
}
