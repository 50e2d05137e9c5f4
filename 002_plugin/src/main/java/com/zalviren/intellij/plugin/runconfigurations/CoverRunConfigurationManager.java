package com.zalviren.intellij.plugin.runconfigurations;

import com.zalviren.intellij.plugin.PsiUtils;
import com.zalviren.intellij.plugin.actions.notices.ActionTargets;
import com.zalviren.intellij.plugin.errors.ErrorNotifier;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class CoverRunConfigurationManager {
    private final Project project;
    private final ErrorNotifier helper;

    public CoverRunConfigurationManager(Project project) {
        this.project = project;
        this.helper = new ErrorNotifier(project);
    }

    /**
     * Finds or creates a `CoverRunConfiguration` with the given target elements. If there is an existing RunConfiguration that targets the exact set of the elements then the existing RunConfiguration is reinitialised and reused.
     * If such RunConfiguration does not exist then a new one is instantiated from: an existing template configuration if any, or new default configuration if template does not exist.
     *
     * The resulting configuration is registered with the run manager and selected.
     * @param targets A set of test elements that are used to find a RunConfiguration
     * @param skeletonTestOnly flag indicating whether skeleton tests only should be written.
     * @return A RunConfiguration with targets set to the parameter value
     */
    public final CoverRunConfiguration findOrCreateConfiguration(final ActionTargets targets, final boolean skeletonTestOnly) {
        final RunManager manager = RunManager.getInstance(this.project);

        CoverRunConfiguration loadedConfiguration = null;

            final List<CoverRunConfiguration> coverRunConfigurations =
                    manager.getAllConfigurationsList()
                            .stream()
                            .filter(CoverRunConfiguration.class::isInstance)
                            .map(CoverRunConfiguration.class::cast)
                            .filter(config -> {
                                Set<String> selectedClassNames = new HashSet<>(config.getSelectedElements());
                                return selectedClassNames.containsAll(PsiUtils.toDottedNames(targets.getTestNamesForElements()));
                            })
                            .filter(config -> {
                                Set<String> selectedClassNames = new HashSet<>(PsiUtils.toDottedNames(targets.getTestNamesForElements()));
                                return selectedClassNames.containsAll(config.getSelectedElements());
                            })
                            .collect(Collectors.toList());

            final CoverConfigurationFactory factory = (CoverConfigurationFactory) CoverConfigurationType
                    .getInstance()
                    .getConfigurationFactories()[0];
            final Optional<RunConfiguration> templateConfig = Optional
                    .ofNullable(manager.getConfigurationTemplate(factory))
                    .map(RunnerAndConfigurationSettings::getConfiguration);
            if (!coverRunConfigurations.isEmpty()) {
                loadedConfiguration = coverRunConfigurations.get(0);
                //initialization before attached to window
                loadedConfiguration.initialiseNonModelValues(targets,
                        resolveConfiguration(factory, templateConfig));
                loadedConfiguration.updateSkeletonTestOnly(skeletonTestOnly);
            } else {
                final CoverRunConfiguration baseConfiguration = resolveConfiguration(factory, templateConfig);
                loadedConfiguration = new CoverRunConfiguration(
                        Optional.ofNullable(null),
                        factory,
                        targets,
                        Optional.ofNullable(null),
                        Optional.ofNullable(null),
                        Optional.of(Boolean.TRUE),
                        baseConfiguration,
                        new ProjectActionRunner(baseConfiguration.getProject()),
                        skeletonTestOnly);
            }

            final RunnerAndConfigurationSettings runnerAndConfigurationSettings = manager.createConfiguration(loadedConfiguration,
                    factory);
            if (coverRunConfigurations.isEmpty()) {
                runnerAndConfigurationSettings.setTemporary(true);
                runnerAndConfigurationSettings.setActivateToolWindowBeforeRun(false);
            }

            manager.addConfiguration(runnerAndConfigurationSettings);
            manager.setSelectedConfiguration(runnerAndConfigurationSettings);

        return loadedConfiguration;
    }

    private CoverRunConfiguration resolveConfiguration(final CoverConfigurationFactory factory,
                                                       final Optional<RunConfiguration> templateConfig) {
        return (CoverRunConfiguration) templateConfig
                .orElse(factory.createCoverRunConfiguration(this.project));
    }
}
