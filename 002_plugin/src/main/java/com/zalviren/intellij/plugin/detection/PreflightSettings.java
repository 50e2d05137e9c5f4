/*
 * Fills the three preflight facts with fixed values: a zero timeout, execution disabled, and no
 * command. Because the constructor is protected and the class is final, only code in this package
 * can create it.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.environment.detector.Detector;

import java.time.Duration;

public final class PreflightSettings extends Detector {

    protected PreflightSettings() {
        super(builder().produces(new Fact[]{
                CommonsFacts.SPECIFIED_PREFLIGHT_TEST_EXECUTION_TIMEOUT,
                CommonsFacts.SPECIFIED_ENABLE_PREFLIGHT_TEST_EXECUTION,
                CommonsFacts.SPECIFIED_PREFLIGHT_TEST_EXECUTION_COMMAND
        }));
    }

    @Override
    protected final void detect(FactStore target, Object context) {
        CommonsFacts.SPECIFIED_PREFLIGHT_TEST_EXECUTION_TIMEOUT.set(target, Duration.ZERO);
        CommonsFacts.SPECIFIED_ENABLE_PREFLIGHT_TEST_EXECUTION.set(target, false);
        // The command is marked absent rather than set, so readers treat it as not specified.
        CommonsFacts.SPECIFIED_PREFLIGHT_TEST_EXECUTION_COMMAND.setAbsent(target);
    }
}
