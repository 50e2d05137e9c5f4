package com.zalviren.cover.commons.configuration;

import com.zalviren.cover.commons.classloading.Classpath;
import com.zalviren.cover.commons.facts.FactStore;

import java.nio.charset.Charset;
import java.nio.file.Path;

/** The settings of a run, read from the facts the environment checks left; a feature is off unless set on. */
public final class Configuration {
  private final FactStore facts;

  public Configuration(final FactStore facts) {
    this.facts = facts;
  }

  public Classpath getClasspath() {
    return CommonsFacts.SELECTED_CLASSPATH.value(facts);
  }

  public Charset getSourceFileEncoding() {
    return CommonsFacts.DETECTED_CHARACTER_ENCODING.value(facts);
  }

  public boolean isEnabled(final Feature feature) {
    return feature.getSwitch().find(facts).orElse(false);
  }

  public Path getReportFile() {
    return CommonsFacts.SPECIFIED_REPORT_FILE.value(facts);
  }
}
