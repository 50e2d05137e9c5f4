/*
 * Publishes caller-supplied environment settings as facts. The constructor declares the two facts
 * this detector produces, and detect copies the stored map and flag into the target store.
 * ReportFileSettings requires the environment-variable fact, so it reads what this detector sets.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.environment.detector.Detector;

import java.util.Map;

public final class EnvironmentSettings extends Detector {
    private final Map<String, String> environmentVariables;
    private final boolean includeSystemEnvironment;

    /**
     * Neither argument is checked, so a null map is kept and later passed to the fact store as it
     * is.
     */
    public EnvironmentSettings(Map<String, String> environmentVariables, boolean includeSystemEnvironment) {
        super(builder().produces(new Fact[]{
                CommonsFacts.SPECIFIED_ENVIRONMENT_VARIABLES,
                CommonsFacts.SPECIFIED_INCLUDE_SYSTEM_ENVIRONMENT_VARIABLES
        }));
        this.environmentVariables = environmentVariables;
        this.includeSystemEnvironment = includeSystemEnvironment;
    }

    @Override
    protected final void detect(FactStore target, Object context) {
        CommonsFacts.SPECIFIED_ENVIRONMENT_VARIABLES.set(target, environmentVariables);
        CommonsFacts.SPECIFIED_INCLUDE_SYSTEM_ENVIRONMENT_VARIABLES.set(target,
                includeSystemEnvironment);
    }
}
