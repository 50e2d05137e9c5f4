package com.zalviren.intellij.plugin.preferences;

/** Told when the write-tests gutter icons are turned on or off in the settings. */
@FunctionalInterface
public interface GutterIconSettingsListener {
  void onGutterIconsEnabled(boolean enabled);
}
