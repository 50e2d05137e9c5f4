package com.zalviren.intellij.plugin.preferences;

/**
 * Test framework choices; AUTO is shown as "Auto-Detect" by TestFrameworkNames.
 */
public enum TestFramework { AUTO, JUNIT4, JUNIT5}
