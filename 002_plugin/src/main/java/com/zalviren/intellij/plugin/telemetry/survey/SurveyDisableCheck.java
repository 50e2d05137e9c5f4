/*
 * Reports whether surveys are switched off. The result is true only when the plugin state is VALID
 * and its PLUGIN_DISABLE_ALL_SURVEYS flag is enabled; any other validity gives false even with the
 * flag set.
 */
package com.zalviren.intellij.plugin.telemetry.survey;

import com.zalviren.cover.licensing.client.PluginFlag;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.licensing.client.ValidityStatus;

public final class SurveyDisableCheck {

  public static boolean areSurveysDisabled(PluginState pluginState) {
    if (pluginState.getValidity() == ValidityStatus.VALID) {
      if (pluginState.isFlagEnabled(PluginFlag.PLUGIN_DISABLE_ALL_SURVEYS)) {
        return true;
      }
    }
    return false;
  }
}
