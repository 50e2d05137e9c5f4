package com.zalviren.cover.preparation;

import java.net.URL;
import java.util.Arrays;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads facts about a module from its class path.
 */
public final class ClasspathResolver {
  private static final Pattern JUNIT_JAR = Pattern.compile("junit(?:-jupiter-api)?-(\\d+\\.\\d+[\\w.-]*)\\.jar");

  private ClasspathResolver() {
  }

  /** The version of JUnit on the class path (the JUnit 5 API before JUnit 4), from its jar's name. */
  public static Optional<String> detectJUnitVersion(final URL[] classpath) {
    return Arrays.stream(classpath)
        .map(url -> url.getPath().substring(url.getPath().replaceAll("/+$", "").lastIndexOf('/') + 1))
        .map(JUNIT_JAR::matcher)
        .filter(Matcher::matches)
        .map(matcher -> matcher.group(1))
        .min((a, b) -> Boolean.compare(a.startsWith("5"), b.startsWith("5")) * -1);
  }
}
