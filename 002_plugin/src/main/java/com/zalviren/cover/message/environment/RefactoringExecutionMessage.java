package com.zalviren.cover.message.environment;

import com.zalviren.cover.message.BaseMessage;

/** A fix could not be applied to the project. */
public final class RefactoringExecutionMessage extends BaseMessage {
  public RefactoringExecutionMessage(final String detail) {
    super("E006", "Fix not applied", detail);
  }
}
