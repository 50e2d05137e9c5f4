package com.zalviren.cover.commons.dependency;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * A library the project's tests need, as Maven coordinates {@code group:artifact:version[:scope]} (test scope when
 * none is given), or a bare version such as a JDK's.
 */
public final class Dependency {
  private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)*");

  private final String groupId;
  private final String artifactId;
  private final DefaultArtifactVersion version;
  private final String scope;

  public Dependency(final String groupId, final String artifactId, final String version, final String scope) {
    this.groupId = groupId;
    this.artifactId = artifactId;
    this.version = new DefaultArtifactVersion(version);
    this.scope = scope;
  }

  /** Reads coordinates; any other text (a JDK's "17.0.2" or "java version 1.8.0_292") gives its first version. */
  public static Dependency parse(final String text) {
    final String[] parts = text.trim().split(":");
    if (parts.length >= 3) {
      return new Dependency(parts[0], parts[1], parts[2], parts.length > 3 ? parts[3] : "test");
    }
    final Matcher version = VERSION.matcher(text);
    return new Dependency("", "", version.find() ? version.group() : text.trim(), "");
  }

  public String getGroupId() {
    return groupId;
  }

  public String getArtifactId() {
    return artifactId;
  }

  public DefaultArtifactVersion getVersion() {
    return version;
  }

  public String getMavenScope() {
    return scope;
  }

  /** The Gradle configuration that holds a dependency of this scope. */
  public String getGradleImplementation() {
    return "test".equals(scope) ? "testImplementation" : "implementation";
  }

  @Override
  public String toString() {
    return groupId.isEmpty() ? version.toString() : groupId + ":" + artifactId + ":" + version;
  }
}
