/*
 * Holds one regex-and-mask pair, created either by Log4j from a maskedProperty configuration
 * element or directly by the rewrite policy. Equality and hash depend on the regex alone, so a set
 * keeps one entry per regex whatever its mask.
 */
package com.dalsanex.demo.utils.log;

import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAliases;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;

/**
 * A regex and the mask that replaces its matches in log messages.
 */
@Plugin(name = "MaskedProperty", category = "Core", printObject = true)
@PluginAliases("masked-property")
public final class MaskedProperty {
  private final String regex;
  private final String mask;

  public MaskedProperty(String regex, String mask) {
    this.regex = regex;
    this.mask = mask;
  }

  public String getRegex() {
    return regex;
  }

  public String getMask() {
    return mask;
  }

  /**
   * A missing mask attribute defaults to {masked}.
   */
  @PluginFactory
  public static MaskedProperty createMaskedProperty(@PluginAttribute("regex") String regex, @PluginAttribute(value = "mask",
      defaultString = "{masked}") String mask) {
    return new MaskedProperty(regex, mask);
  }

  @Override
  public int hashCode() {
    // Replace hashCode if we use HashSet
    return regex.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof MaskedProperty)) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    // The mask is ignored: two entries with the same regex and different masks are equal.
    return this.regex.equals(((MaskedProperty) obj).getRegex());
  }
}
