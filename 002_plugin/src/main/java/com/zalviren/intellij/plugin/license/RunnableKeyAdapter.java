package com.zalviren.intellij.plugin.license;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Runs a task each time a key is released, that is after each edit typed. */
public final class RunnableKeyAdapter extends KeyAdapter {
  private final Runnable runnable;

  public RunnableKeyAdapter(final Runnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void keyReleased(final KeyEvent e) {
    runnable.run();
  }
}
