/*
 * Reads a Java version string into its release number and says whether that release is supported;
 * a string it can't read gives an empty result, and getDefault gives release 8.
 */
package com.zalviren.cover.commons.system;

import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/** The Java release that written tests and the code under test are compiled for. */
public record ComplianceLevel(int release) {
  /**
   * A leading "1." is dropped when present, so "1.8" gives 8, "17.0.2" gives 17 and "10" gives 10.
   */
  private static final Pattern LEVEL = Pattern.compile("(?:1\\.)?(\\d+)(?:\\..*)?");
  private static final Set<Integer> SUPPORTED = Set.of(8, 11, 17, 21);

  /** Reads "1.8", "11", "17.0.2" and the like. */
  public static Optional<ComplianceLevel> parseJavaVersion(@Nullable final String version) {
    // Null or blank input matches nothing, so it gives empty.
    final Matcher matcher = LEVEL.matcher(version == null ? "" : version.trim());
    return matcher.matches() ? Optional.of(new ComplianceLevel(Integer.parseInt(matcher.group(1)))) : Optional.empty();
  }

  public static ComplianceLevel getDefault() {
    return new ComplianceLevel(8);
  }

  public boolean isSupported() {
    return SUPPORTED.contains(release);
  }

  @Override
  public String toString() {
    return "Java " + release;
  }
}
