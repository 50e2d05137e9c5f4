/*
 * Reads the experimental-features setting once, when the class is first initialised, into a
 * constant. A missing settings state counts as off.
 */
package com.zalviren.intellij.plugin.experimental;

import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig;
import com.intellij.openapi.components.ServiceManager;

public final class ExperimentalFeatures {
    public final static boolean enabled;

    static {
        CoverSettingsConfig state =
                ServiceManager.getService(CoverSettingsConfig.class).getState();
        enabled = state != null && state.isEnableExperimentalFeatures();
    }
}
