package com.zalviren.intellij.plugin.session;

import com.intellij.openapi.progress.ProgressIndicator;

/**
 * The older part's name of {@link ProgressCancellation}.
 */
public class SessionCloser extends ProgressCancellation {
  public SessionCloser(final Runnable onCancel, final ProgressIndicator indicator) {
    super(onCancel, indicator);
  }
}
