// Stand-in for the IntelliJ platform: an error in the IDE's error pool.
package com.intellij.diagnostic;

public class AbstractMessage {
  private final String message;
  private final Throwable throwable;

  AbstractMessage(String message, Throwable throwable) {
    this.message = message;
    this.throwable = throwable;
  }

  public String getMessage() {
    return message;
  }

  public Throwable getThrowable() {
    return throwable;
  }
}
