// Stand-in for the test-generation engine: how far a run has come.
package com.zalviren.cover.phase;

public class ProgressUpdate {
  public final String text;
  public final ProgressStage stage;
  public final int percent;

  public ProgressUpdate(String text, ProgressStage stage, int percent) {
    this.text = text;
    this.stage = stage;
    this.percent = percent;
  }
}
