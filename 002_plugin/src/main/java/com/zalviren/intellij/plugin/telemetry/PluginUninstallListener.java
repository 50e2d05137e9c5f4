/*
 * Watches plugin install and uninstall events. When this plugin is uninstalled, it asks the
 * telemetry service for an uninstall survey and shows it if one is found.
 */
package com.zalviren.intellij.plugin.telemetry;

import com.zalviren.intellij.plugin.startup.PluginVersion;
import com.zalviren.intellij.plugin.telemetry.survey.Survey;
import com.zalviren.intellij.plugin.telemetry.survey.SurveyDialog;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginInstaller;
import com.intellij.ide.plugins.PluginStateListener;
import com.intellij.openapi.application.ApplicationManager;

/**
 * Shows the uninstall survey when this plugin is uninstalled; registered with {@link PluginInstaller}.
 */
public class PluginUninstallListener implements PluginStateListener {

  /**
   * Installs need no action.
   */
  @Override
  public void install(final IdeaPluginDescriptor descriptor) {
  }

  @Override
  public void uninstall(final IdeaPluginDescriptor descriptor) {
    // Uninstalls of other plugins are ignored by comparing plugin id strings.
    if (!PluginVersion.PLUGIN_ID.equals(descriptor.getPluginId().getIdString())) {
      return;
    }
    final TelemetryService telemetry =
        ApplicationManager.getApplication().getService(TelemetryService.class);
    // The survey opens with no parent component, and its completion callback does nothing.
    telemetry.findSurveyToShow(Survey.SurveyTrigger.UNINSTALL)
        .ifPresent(survey -> SurveyDialog.showSurvey(null, survey, telemetry, () -> {}));
  }
}
