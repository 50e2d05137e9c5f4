package com.zalviren.intellij.plugin.listeners;

/**
 * Phase lifecycle callbacks.
 */
public interface PhaseLifecycle {

  /**
   * Notifies about the phase starting to work.
   */
  void onStart();

  /**
   * Notifies about the phase completion.
   */
  void onEnd();
}
