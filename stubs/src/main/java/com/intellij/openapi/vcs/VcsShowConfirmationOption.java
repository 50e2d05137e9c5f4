// Stand-in for the IntelliJ platform: whether a confirmation is asked, or its remembered answer used.
package com.intellij.openapi.vcs;

public interface VcsShowConfirmationOption {
  VcsShowConfirmationOption STATIC_SHOW_CONFIRMATION = () -> Value.SHOW_CONFIRMATION;

  enum Value { SHOW_CONFIRMATION, DO_NOTHING_SILENTLY, DO_ACTION_SILENTLY }

  Value getValue();
}
