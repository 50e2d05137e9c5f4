package com.zalviren.intellij.plugin.preferences;

/**
 * Callback that receives a boolean telemetry on/off flag through onTelemetryEnabled.
 */
public interface TelemetryListener {
    void onTelemetryEnabled(boolean enable);
}
