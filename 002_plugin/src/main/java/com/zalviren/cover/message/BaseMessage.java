package com.zalviren.cover.message;

import com.zalviren.cover.message.refactoring.RefactoringPrimitive;

import java.util.List;

import javax.annotation.Nullable;

/**
 * What the product tells its user: a code to quote, a title, a plain English text, the cause if any, and the
 * refactorings that would fix it. {@code MessageFormatter} turns it into what a front end shows.
 */
public abstract class BaseMessage {
  private final String code;
  private final String title;
  private final String text;
  @Nullable private final Throwable cause;
  private final List<RefactoringPrimitive> refactorings;

  protected BaseMessage(final String code, final String title, final String text) {
    this(code, title, text, null);
  }

  protected BaseMessage(final String code, final String title, final String text, @Nullable final Throwable cause,
      final RefactoringPrimitive... refactorings) {
    this.code = code;
    this.title = title;
    this.text = text;
    this.cause = cause;
    this.refactorings = List.of(refactorings);
  }

  public String getCode() {
    return code;
  }

  public String getTitle() {
    return title;
  }

  /** The plain text of the message. */
  public String getFallbackMessage() {
    return text;
  }

  @Nullable
  public Throwable getCause() {
    return cause;
  }

  /** Whether the message was caused by an exception of this type. */
  public boolean hasCause(final Class<? extends Throwable> type) {
    return type.isInstance(cause);
  }

  public List<RefactoringPrimitive> getRefactorings() {
    return refactorings;
  }

  @Override
  public String toString() {
    return code + " " + title + ": " + getFallbackMessage();
  }
}
