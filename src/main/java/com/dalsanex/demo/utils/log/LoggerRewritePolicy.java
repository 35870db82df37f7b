/*
 * Masks sensitive text in Log4j messages before an appender writes them. Log4j builds the policy
 * through createPolicy, and the constructor turns two string attributes and the nested elements
 * into MaskedProperty entries merged into globalRegex. On each event, rewrite decides whether to
 * mask, mask copies the event, and maskLogSentence runs every regex of the set over the formatted
 * text.
 */
package com.dalsanex.demo.utils.log;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.rewrite.RewritePolicy;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.impl.ContextDataFactory;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.message.SimpleMessage;

@Plugin(name = "RewritePolicy", category = "Core", elementType = "rewritePolicy", printObject = true)
public final class LoggerRewritePolicy implements RewritePolicy {
  private final List<MaskedProperty> commasSeparatedRegex;
  private final List<MaskedProperty> jsonMaskedProperties;
  private final Set<MaskedProperty> maskedProperties;
  private Set<MaskedProperty> globalRegex = new HashSet<>();
  /**
   * Lookbehind on the property name and its closing quote, then the colon, optional spaces and the
   * quoted value.
   */
  private static final String DEFAULT_JSON_PROPERTIES_REGEX_FORMAT =
      "(?<=%s\")\\s*?:\\s*?\".*?\\\"";

  public LoggerRewritePolicy(String commasSeparatedRegex,
                             String jsonMaskedProperties,
                             MaskedProperty[] maskedProperties) {
    this.commasSeparatedRegex = populateCommaSeparatedRegex(commasSeparatedRegex);
    this.jsonMaskedProperties = populateJsonPropertiesRegex(jsonMaskedProperties);
    this.maskedProperties = new HashSet<>(Arrays.asList(maskedProperties));
    // Runs last, once the three source fields are set.
    populateRegex();
  }

  private static final String[] DEFAULT_MASKED_PARAM_STRINGS = {"(?<=password=)(.*?)(?=,)",};
  private static final String[] DEFAULT_MASKED_JSON_STRINGS = {"(?<=password\":\")(.*?)(?=\")",
      "(?<=cvv\":\")(.*?)(?=\")", "(?<=cardNumber\":\")(.*?)(?=\")",
      "(?<=expirationDate\":\")(.*?)(?=\")",};

  @Override
  public LogEvent rewrite(final LogEvent event) {
    // Unmarked events pass untouched unless they come from Spring's request logging filter; any
    // marker, not only MASKED, triggers masking.
    if (event.getMarker() == null
        && !event.getLoggerName().equals("org.springframework.web.filter.CommonsRequestLoggingFilter")) {
      return event;
    }
    return mask(event, globalRegex);
  }

  @PluginFactory
  public static LoggerRewritePolicy createPolicy(
      @PluginAttribute("commaSeparatedRegex") String commasSeparatedRegex,
      @PluginElement("maskedProperty") MaskedProperty[] maskedProperties,
      @PluginAttribute("jsonMaskedProperties") String jsonMaskedProperties) {
    return new LoggerRewritePolicy(commasSeparatedRegex, jsonMaskedProperties, maskedProperties);
  }

  /**
   * Rebuilds the event, copying each field shown and swapping only the message.
   */
  private LogEvent mask(LogEvent event, Set<MaskedProperty> maskedRegex) {
    final Log4jLogEvent.Builder builder = new Log4jLogEvent.Builder();
    builder.setLoggerName(event.getLoggerName());
    builder.setMarker(event.getMarker());
    builder.setLoggerFqcn(event.getLoggerFqcn());
    builder.setLevel(event.getLevel());
    builder.setMessage(maskLogSentence(event.getMessage(), maskedRegex));
    builder.setThrown(event.getThrown());
    builder.setContextData(ContextDataFactory.createContextData(event.getContextData()));
    builder.setContextStack(event.getContextStack());
    builder.setThreadName(event.getThreadName());
    builder.setSource(event.getSource());
    builder.setTimeMillis(event.getTimeMillis());
    return builder.build();
  }

  private Message maskLogSentence(Message message, Set<MaskedProperty> maskedRegex) {
    String maskedMessage = message.getFormattedMessage();
    for (MaskedProperty maskedProperty : maskedRegex) {
      // Regexes run in the set's iteration order, each on the previous result; the mask is a
      // replacement string, so dollar signs or backslashes in it are special.
      maskedMessage = maskedMessage.replaceAll(maskedProperty.getRegex().trim(), maskedProperty.getMask());
    }
    return new SimpleMessage(maskedMessage);
  }

  /**
   * addAll keeps the entry already present, so a nested maskedProperty beats a comma-separated or
   * JSON entry with the same regex.
   */
  private void populateRegex() {
    globalRegex.addAll(this.maskedProperties);
    globalRegex.addAll(commasSeparatedRegex);
    globalRegex.addAll(jsonMaskedProperties);
  }

  private List<MaskedProperty> populateJsonPropertiesRegex(final String jsonMaskedProperties) {
    if (jsonMaskedProperties != null && !jsonMaskedProperties.isEmpty()) {
      // Names are not trimmed. Example: 'password' turns {"password" : "abc"} into
      // {"password":"{masked}"}, because the match starts after the name's closing quote.
      return Arrays.stream(jsonMaskedProperties.split(",")).map(s -> new MaskedProperty(formatJsonRegex(s),
          ":\"{masked}\"")).collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  private List<MaskedProperty> populateCommaSeparatedRegex(final String commasSeparatedRegex) {
    if (commasSeparatedRegex != null) {
      // Splits on a literal backslash followed by a comma, so plain commas may sit inside a regex;
      // an empty string yields one entry whose empty regex matches at every position.
      return Arrays.stream(commasSeparatedRegex.split("\\\\,"))
          .map(s -> new MaskedProperty(s.trim(), "{masked}")).collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  private String formatJsonRegex(final String property) {
    return String.format(DEFAULT_JSON_PROPERTIES_REGEX_FORMAT, property);
  }
}
