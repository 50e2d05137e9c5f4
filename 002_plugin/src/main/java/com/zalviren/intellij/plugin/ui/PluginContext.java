package com.zalviren.intellij.plugin.ui;

/**
 * Marker object passed along to the hyperlink listeners.
 */
public final class PluginContext {
}
