/*
 * Wraps LicenseLoader.loadLicenseState in a non-cancellable progress task, so callers such as
 * LicenseInfoDialog can run it through ProgressManager and get the LicenseState back, with loading
 * exceptions reaching that caller.
 */
package com.zalviren.intellij.plugin.license;

import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import javax.annotation.Nullable;

final class LicenseCheckTask extends Task.WithResult<LicenseState, Exception> {

  public LicenseCheckTask(@Nullable Project project) {
    super(project, StringDecryptor.LICENSE_CHECK_TASK_TITLE, false);
  }

  @Override
  protected final LicenseState compute(ProgressIndicator indicator) {
    indicator.setIndeterminate(true);
    indicator.setText(StringDecryptor.LICENSE_CHECK_TASK_TEXT);
    return LicenseLoader.loadLicenseState();
  }
}
