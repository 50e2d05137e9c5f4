/*
 * Runs at each project's startup, connecting to the license client and storing in a static flag
 * whether the license needs attention. The menu actions in this package read that flag through
 * hasLicenseProblem to decide whether they show. Any failure is reported to both error channels
 * and counts as a problem.
 */
package com.zalviren.intellij.plugin.license;

import com.zalviren.cover.licensing.client.LicenseDetails;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.licensing.client.ValidityStatus;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.errors.ErrorReporter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.ProjectActivity;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public class Dialogs implements ProjectActivity {

  /**
   * Shared by all projects: each startup run overwrites it, and it is false until the first run
   * finishes.
   */
  private static boolean licenseInvalid = false;

  @Nullable
  @Override
  public Object execute(
      @Nonnull Project project, @Nonnull Continuation<? super Unit> continuation) {
    try (PluginState currentLicense = LicenseProvider.getLicense()) {
      currentLicense.connect();
      // True unless the status is VALID and the details are the DEFAULT instance; both are
      // reference comparisons.
      licenseInvalid =
          ValidityStatus.VALID != currentLicense.getValidityStatus()
              || LicenseDetails.DEFAULT != currentLicense.getLicenseDetails();
    } catch (Throwable throwable) {
      ErrorReporter errorReporter =
          new ErrorReporter(project, StringDecryptor.STARTUP_LICENSE_CHECK_CONTEXT);
      errorReporter.report(throwable);
      licenseInvalid = true;
      LicenseErrorReporter licenseErrorReporter = new LicenseErrorReporter();
      licenseErrorReporter.reportThrowable(throwable);
    }
    return null;
  }

  private Dialogs() {
    // DO NOT CALL ME
  }

  static boolean hasLicenseProblem() {
    return licenseInvalid;
  }
}
