/*
 * Persists one project-level choice: whether to override the test output directory, and which
 * directory to use. The platform saves the instance returned by getState and passes loaded state
 * to loadState, which copies it onto this same object. The constructor sets the defaults, false
 * and src/test/java.
 */
package com.zalviren.intellij.plugin.preferences;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Stored in its own file, separate from the CoverSettingsConfig.xml file used by
 * CoverSettingsConfig.
 */
@State(name = "CoverSettingsProjectConfig", storages = {
    @Storage(value = "CoverSettingsProjectConfig.xml")})
public class CoverSettingsProjectConfig implements
    PersistentStateComponent<CoverSettingsProjectConfig> {
  public static final boolean DEFAULT_OVERRIDE_TEST_OUTPUT_DIRECTORY =
      false;
  public static final String DEFAULT_TEST_OUTPUT_DIRECTORY =
      "src/test/java";
  private boolean overrideTestOutputDirectory;
  // The directory string is kept even while the override flag is false, and nothing here clears or
  // validates it.
  private String testOutputDirectory;

  @Override
  @Nullable
  public CoverSettingsProjectConfig getState() {
    return this;
  }

  public CoverSettingsProjectConfig() {
    overrideTestOutputDirectory = DEFAULT_OVERRIDE_TEST_OUTPUT_DIRECTORY;
    testOutputDirectory = DEFAULT_TEST_OUTPUT_DIRECTORY;
  }

  public boolean isOverrideTestOutputDirectory() {
    return overrideTestOutputDirectory;
  }

  public void setOverrideTestOutputDirectory(boolean val) {
    overrideTestOutputDirectory = val;
  }

  public String getTestOutputDirectory() {
    return testOutputDirectory;
  }

  public void setTestOutputDirectory(String testOutputDirectory) {
    this.testOutputDirectory = testOutputDirectory;
  }

  @Override
  public boolean equals(final Object otherObj) {
    if (!(otherObj instanceof CoverSettingsProjectConfig)) {
      return false;
    }
    final CoverSettingsProjectConfig other =
        (CoverSettingsProjectConfig) otherObj;
    // Two configs are equal when both the flag and the directory match; a null directory equals
    // only another null.
    if (Objects.equals(isOverrideTestOutputDirectory(),
        other.isOverrideTestOutputDirectory())
        && Objects.equals(getTestOutputDirectory(),
        other.getTestOutputDirectory())) {
      return true;
    }
    return false;
  }

  @Override
  public void loadState(final CoverSettingsProjectConfig state) {
    XmlSerializerUtil.copyBean(state, this);
  }
}
