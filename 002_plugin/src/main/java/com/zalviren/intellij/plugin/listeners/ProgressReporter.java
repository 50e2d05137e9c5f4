/*
 * Mirrors progress onto the IntelliJ progress indicator passed to the constructor. Phase changes
 * and each new test's class name set the secondary text line. Progress updates set the main text,
 * may replace the secondary text with the stage name, and move the bar. All callbacks share one
 * indicator, so the latest call decides what each line shows.
 */
package com.zalviren.intellij.plugin.listeners;

import com.zalviren.combiner.listener.CombinerListener;
import com.zalviren.cover.model.GeneratedTest;
import com.zalviren.cover.phase.Phase;
import com.zalviren.cover.phase.ProgressStage;
import com.zalviren.cover.phase.ProgressUpdate;
import com.zalviren.cover.phase.PhaseListener;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.intellij.openapi.progress.ProgressIndicator;

/**
 * View the progress of tasks as a floating Progress Indicator.
 */
public final class ProgressReporter extends CombinerListener implements PhaseListener {

  private final ProgressIndicator indicator;

  public ProgressReporter(final ProgressIndicator indicator) {
    this.indicator = indicator;
    // Determinate mode is what lets the fractions set in reportProgress show as a filling bar.
    this.indicator.setIndeterminate(false);
  }

  @Override
  public final void onNewTest(GeneratedTest newTest) {
    indicator.setText2(newTest.getTestClassName());
  }

  public void reportPhase(final Phase phase) {
    this.indicator.setText2(phase.statusText());
  }

  public void reportProgress(final ProgressUpdate progress) {
    this.indicator.setText(progress.text);

    // For an UNKNOWN stage, the secondary text left by the last phase or test stays as it was.
    if (progress.stage != ProgressStage.UNKNOWN) {
      this.indicator.setText2(progress.stage.name());
    }

    // The percent is divided by 100, so 40 becomes a fraction of 0.4. Zero or negative values
    // leave the previous fraction shown.
    if (progress.percent > 0) {
      this.indicator.setFraction((double) progress.percent / 100);
    }
  }

  public void reportFinished(final boolean success) {
    this.indicator.setText(StringDecryptor.finishedMessage);
  }
}
