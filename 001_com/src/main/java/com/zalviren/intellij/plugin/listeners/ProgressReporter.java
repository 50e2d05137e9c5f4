package com.zalviren.intellij.plugin.listeners;

import com.zalviren.combiner.listener.CombinerListener;
import com.zalviren.cover.api.Stage;
import com.zalviren.cover.combination.CombinationProgress;
import com.zalviren.cover.model.GeneratedTest;
import com.intellij.openapi.progress.ProgressIndicator;

public final class ProgressReporter extends CombinerListener {
    private final ProgressIndicator indicator;

    public ProgressReporter(ProgressIndicator indicator) {
        this.indicator = indicator;
        indicator.setIndeterminate(false);
    }

    @Override
    public final void onNewTest(GeneratedTest newTest) {
        indicator.setText2(newTest.getTestClassName());
    }

    @Override
    public final void reportCombinationProgress(CombinationProgress status) {
        indicator.setText(status.message);
        if (status.stage != Stage.UNKNOWN) {
            indicator.setText2(status.stage.name());
        }
        if (status.percent > 0) {
            indicator.setFraction(status.percent / 100.0);
        }
    }
}
