package com.zalviren.intellij.plugin.listeners;

/**
 * How many test methods of a test class were removed, kept unchanged, updated and added by a run.
 */
public final class MethodCounts {
  private long removed;
  private long unchanged;
  private long updated;
  private long added;

  public void addRemoved(final long count) {
    removed += count;
  }

  public void addUnchanged(final long count) {
    unchanged += count;
  }

  public void addUpdated(final long count) {
    updated += count;
  }

  public void addAdded(final long count) {
    added += count;
  }

  public long removed() {
    return removed;
  }

  public long unchanged() {
    return unchanged;
  }

  public long updated() {
    return updated;
  }

  public long added() {
    return added;
  }
}
