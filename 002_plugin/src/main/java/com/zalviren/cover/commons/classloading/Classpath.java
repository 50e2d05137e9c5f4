package com.zalviren.cover.commons.classloading;

import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The classpath of the code tests are written for: all its entries, and those that hold that code itself. */
public final class Classpath {
  private final List<String> entries;
  private final List<String> codeUnderTest;

  private Classpath(final List<String> entries, final List<String> codeUnderTest) {
    this.entries = List.copyOf(entries);
    this.codeUnderTest = List.copyOf(codeUnderTest);
  }

  public static Builder buildClasspath() {
    return new Builder();
  }

  public URL[] toUrls() {
    return entries.stream().map(entry -> {
      try {
        return Paths.get(entry).toUri().toURL();
      } catch (MalformedURLException e) {
        throw new UncheckedIOException(e);
      }
    }).toArray(URL[]::new);
  }

  /** The entries, each followed by the first suffix if it holds code under test, the second if it does not exist. */
  public List<String> toStringsWithSuffixes(final String codeUnderTestSuffix, final String missingSuffix) {
    return entries.stream()
        .map(entry -> entry + (codeUnderTest.contains(entry) ? codeUnderTestSuffix : "")
            + (Files.exists(Paths.get(entry)) ? "" : missingSuffix))
        .toList();
  }

  @Override
  public String toString() {
    return String.join(java.io.File.pathSeparator, entries);
  }

  /** Takes all the entries, then those of the code under test. */
  public static final class Builder {
    private List<String> entries = List.of();

    public Builder withFullEntries(final List<String> fullEntries) {
      this.entries = fullEntries;
      return this;
    }

    public Classpath withCodeUnderTestEntries(final List<String> codeUnderTestEntries) {
      return new Classpath(entries, codeUnderTestEntries);
    }
  }
}
