/*
 * Runs once per opened project after startup. It ends the browser survey period when the feedback
 * action says its survey should show, then asks TelemetryService for a start-up survey and, if one
 * is eligible, shows its dialog later through the project's tool window manager.
 */
package com.zalviren.intellij.plugin.telemetry;

import com.zalviren.intellij.plugin.actions.BrowserFeedbackAction;
import com.zalviren.intellij.plugin.telemetry.survey.Survey;
import com.zalviren.intellij.plugin.telemetry.survey.SurveyDialog;
import com.intellij.ide.plugins.PluginInstaller;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.ProjectActivity;
import com.intellij.openapi.wm.ToolWindowManager;

import java.util.Optional;

import javax.annotation.Nullable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public class TelemetryStartupActivity implements ProjectActivity {

    static {
        // Registered once, when this class is first initialized, not once per project.
        PluginInstaller.addStateListener(new PluginUninstallListener());
    }

    @Nullable
    @Override
    public Object execute(Project theProject, Continuation<? super Unit> continuation) {
        final TelemetryService telemetry =
                ApplicationManager.getApplication().getService(TelemetryService.class);

        final BrowserFeedbackAction feedbackAction = new BrowserFeedbackAction();
        // Ending the period moves its begin to MAX in the service, which is persisted with the
        // rest of its state.
        if (feedbackAction.shouldShowSurvey(theProject, telemetry.getBrowserSurveyPeriodBegin())) {
            telemetry.endBrowserSurveyPeriod();
        }

        final Optional<Survey> surveyToShow = telemetry.findSurveyToShow(Survey.SurveyTrigger.START_UP);
        if (!surveyToShow.isPresent()) {
            return null;
        }

        final ToolWindowManager manager = ToolWindowManager.getInstance(theProject);
        // The dialog is deferred rather than shown inside execute; its completion callback does
        // nothing.
        manager.invokeLater(
                () ->
                        SurveyDialog.showSurvey(
                                theProject,
                                surveyToShow.get(),
                                telemetry,
                                () -> {}));
        return null;
    }
}
