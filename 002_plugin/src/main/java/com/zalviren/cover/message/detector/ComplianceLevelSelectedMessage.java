/*
 * Progress message D003 reporting the compliance level that tests are written for.
 */
package com.zalviren.cover.message.detector;

import com.zalviren.cover.commons.system.ComplianceLevel;

/** The bytecode level tests are written for. */
public final class ComplianceLevelSelectedMessage extends ProgressInfoMessage {
  public ComplianceLevelSelectedMessage(final ComplianceLevel level, final String bytecodeLevel,
      final boolean notDetected, final boolean fellBackToDefault) {
    // notDetected is checked before fellBackToDefault. bytecodeLevel is shown only in the fallback
    // text.
    super("D003", "Bytecode level", notDetected ? "Bytecode level not detected, using " + level
        : fellBackToDefault ? "Bytecode level " + bytecodeLevel + " is not supported, using " + level
        : "Using " + level, null);
  }
}
