/*
 * Named stages of a run; each constant carries a fixed display name taken from text constants.
 */
package com.zalviren.intellij.plugin.toolWindow;

import com.zalviren.intellij.plugin.crypto.StringDecryptor;

public enum ProgressStage {
  ROOT(StringDecryptor.rootStageName),
  PREPARE(StringDecryptor.prepareStageName),
  ENVIRONMENT_CHECK(StringDecryptor.environmentCheckStageName),
  WRITE(StringDecryptor.writeStageName);

  public final String name;

  ProgressStage(final String name) {
    this.name = name;
  }
}
