package com.zalviren.intellij.plugin.refactor;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.environment.DisposedAssetMessage;
import com.zalviren.cover.refactoring.Refactoring;
import com.zalviren.cover.refactoring.recipe.Recipe;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.dependency.DependencyUpdater;
import com.zalviren.intellij.plugin.refactoring.IntellijRefactoringEngine;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.externalSystem.DependencyModifierService;
import com.intellij.externalSystem.ExternalDependencyModificator;
import com.intellij.notification.NotificationGroupManager;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import org.slf4j.Logger;

public class RefactorRunner {

    private static Logger logger =  LoggerFactory2.getLogger(RefactorRunner.class);

    private final com.intellij.openapi.module.Module module;
    private final Project project;

    private Refactoring refactoring;
    private AnalyticsReporter analytics;


    private static final String refactorEngineName = IntellijRefactoringEngine.class.getName();

    /**
     * The main constructor for the RefactorRunner
     * @param project project that the RunRefactor is running on.
     * @param module module that the RunRefactor is running on.
     * @param telemetryService Telemetry Service that collects analytics on the RefactorRunner, may be null.
     */
    public RefactorRunner(Project project, com.intellij.openapi.module.Module module, @Nullable TelemetryService telemetryService) {
        this.project = project;
        this.module = module;
        if (telemetryService != null) {
            this.analytics = telemetryService.getAnalytics();
        }

        IntellijRefactoringEngine intellijRefactoringEngine =
                new IntellijRefactoringEngine(
                        project,
                        new DependencyUpdater(
                                project,
                                new DependencyModifierService(this.project)),
                        this.module);
        this.refactoring = new Refactoring(intellijRefactoringEngine);
    }


    private List<Recipe> planRefactoring(List<BaseMessage> refactoringMessages) {
        return refactoring.plan(refactoringMessages);
    }


    /**
     * Handles running a refactoring.
     *
     * First, the method plans the recipes for the given refactoring messages. Planning can fail,
     * for example because a module has been disposed; the user is then notified of the failure.
     *
     * Then, the planned recipes are applied. The outcome is reported through notifications and analytics.
     *
     * @param refactoringMessages messages to process and fix.
     */
    public void  runRefactoring(List<BaseMessage> refactoringMessages) {
        logger.info(StringDecryptor.REFACTORING_STARTED_LOG);

        List<Recipe> recipes = new ArrayList<>();

        try {
            recipes = planRefactoring(refactoringMessages);
        } catch (BaseException e) {
            if (BaseException.messageInstanceOf(e, DisposedAssetMessage.class)) {
                notifyUser(StringDecryptor.DISPOSED_ASSET_MESSAGE, NotificationType.ERROR);
            } else {
                notifyUser(StringDecryptor.REFACTORING_FAILED_MESSAGE, NotificationType.ERROR);
            }
            sendAnalytics("IJ Refactor Failure", buildTelemetryProperties(0));
            return;
        }

        Map<String, Object> telemetryProperties = buildTelemetryProperties(recipes.size());
        sendAnalytics("IJ Refactor Start", telemetryProperties);

        if (recipes.isEmpty()) {
            sendAnalytics("IJ Refactor Ended", telemetryProperties);
            notifyUser(StringDecryptor.NO_RECIPES_MESSAGE, NotificationType.INFORMATION);
        } else {
            try {
                refactoring.apply(recipes);
                sendAnalytics("IJ Refactor Success", telemetryProperties);
                recipes.stream().forEach(recipe ->
                                notifyUser(
                                        MessageFormat.format(StringDecryptor.RECIPE_APPLIED_FORMAT, recipe.getDescription()),
                                NotificationType.INFORMATION))
                ;
            } catch (BaseException e) {
                sendAnalytics("IJ Refactor Failure", telemetryProperties);
                notifyUser(StringDecryptor.REFACTORING_FAILED_MESSAGE, NotificationType.ERROR);
            }
        }
    }

    /**
     * Handles building a map of key Analytics data that will be sent
     * @param recipeCount number of recipes
     * @return a map containing information on the DependencyModifier and the number of recipes
     */
    private Map<String, Object> buildTelemetryProperties(int recipeCount) {
        Map<String, Object> map = new HashMap<>();
        map.put("RefactorEngine", refactorEngineName);
        String type;
        try {
            Optional<ExternalDependencyModificator> optional = ModuleDependencies.findModificator(project, module);
            if (optional.isPresent()) {
                type = optional.get().getClass().getName();
                map.put("DependencyModificator", type);
            } else {
                map.put("DependencyModificator", "None found");
            }
        } catch (BaseException e) {
            map.put("DependencyModificator", "Error detecting modificator");
        }
        map.put("RecipeCount", recipeCount);
        return map;
    }

    /**
     * Handles sending the Analytics data that is created by buildTelemetryProperties
     * @param name name of the analytic to be sent, for example: "IJ Refactor Success"
     * @param telemetryProperties properties to be sent with the analytic, for example: the number of recipes
     */
    private void sendAnalytics(String name, Map<String, Object> telemetryProperties) {
        if (analytics != null) {
            analytics.track(AnalyticsMessages.forProperties(name, telemetryProperties));
        }
    }

    /**
     * Handles delivering notifications to the IDE GUI, displaying clear communication around what happened
     * in the refactor or to indicate that the refactor failed
     * @param message notification message
     * @param type notification type (ERROR, INFORMATION)
     */
    private void notifyUser(String message, NotificationType type) {
        try {
            NotificationGroupManager.getInstance()
                    .getNotificationGroup("RefactorNotificationGroup")
                    .createNotification(message, type)
                    .notify(project);
            } catch (NullPointerException exc) {
            // The notification cannot be shown, so the message is dropped.
        }
    }

    /**
     * Returns whether the current refactoring plan has any recipe for the given messages.
     * @param refactoringMessages messages to see if a refactoring plan can solve them.
     * @return true if planning produced at least one recipe, false otherwise or if planning failed.
     */
    public final boolean canRefactor(List<BaseMessage> refactoringMessages) {
        try {
            return (! planRefactoring(refactoringMessages).isEmpty() );
        } catch (BaseException e) {
            logger.debug(e.toString());
        }
        return false;
    }

    /**
     * Returns the number of recipes based on the current refactoring plan that solve the RefactorRunner messages.
     * @param refactoringMessages messages to see if a refactoring plan can solve them.
     * @return number of recipes based on the current refactoring plan that solve the RefactorRunner messages.
     */
    public final int countRecipes(List<BaseMessage> refactoringMessages) {
        try {
            return planRefactoring(refactoringMessages).size();
        } catch (BaseException e) {
            logger.debug(e.toString());
        }
        return 0;
    }
}
