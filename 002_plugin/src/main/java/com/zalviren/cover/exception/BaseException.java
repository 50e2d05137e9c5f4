package com.zalviren.cover.exception;

import com.zalviren.cover.message.BaseMessage;

import java.util.Arrays;

/** The product's exception: it carries a {@link BaseMessage} that says what went wrong and how to fix it. */
public class BaseException extends RuntimeException {
  private final BaseMessage baseMessage;

  public BaseException(final BaseMessage baseMessage) {
    super(baseMessage.getCause());
    this.baseMessage = baseMessage;
  }

  public BaseMessage getBaseMessage() {
    return baseMessage;
  }

  /** The message's code and plain text, as they are when asked (a message may gain details after the throw). */
  @Override
  public String getMessage() {
    return baseMessage.getCode() + " " + baseMessage.getFallbackMessage();
  }

  /** Whether the throwable (which may be null) is a {@link BaseException} whose message is one of these types. */
  @SafeVarargs
  public static boolean messageInstanceOf(final Throwable throwable, final Class<? extends BaseMessage>... types) {
    return throwable instanceof BaseException && Arrays.stream(types)
        .anyMatch(type -> type.isInstance(((BaseException) throwable).getBaseMessage()));
  }
}
