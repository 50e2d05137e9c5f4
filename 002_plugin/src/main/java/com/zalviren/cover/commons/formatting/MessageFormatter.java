package com.zalviren.cover.commons.formatting;

import com.zalviren.cover.message.BaseMessage;

import javax.annotation.Nullable;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Turns a {@link BaseMessage} into the texts a front end shows: a code, a plain title, a one-line text, a log line
 * and an HTML description (several callers name the same text differently).
 */
public final class MessageFormatter {
  MessageFormatter() {
  }

  public String formatCode(final BaseMessage message) {
    return message.getCode();
  }

  public String formatTitle(final BaseMessage message) {
    return message.getTitle();
  }

  public String formatHeadline(final BaseMessage message) {
    return formatTitle(message);
  }

  public String shortDescription(final BaseMessage message) {
    return formatTitle(message);
  }

  /** The plain text on one line. */
  public String formatMessage(final BaseMessage message) {
    return message.getFallbackMessage().replace('\n', ' ');
  }

  public String formatLogMessage(final BaseMessage message) {
    return message.getCode() + " " + message.getTitle() + ": " + formatMessage(message);
  }

  /** The text as HTML, with the details (HTML too) after it when there are some. */
  public String formatBody(final BaseMessage message, @Nullable final String details) {
    final String body = StringEscapeUtils.escapeHtml4(message.getFallbackMessage()).replace("\n", "<br>");
    return details == null ? body : body + "<br>" + details;
  }

  public String formatMessage(final BaseMessage message, @Nullable final String details) {
    return formatBody(message, details);
  }

  public String format(final BaseMessage message, @Nullable final String details) {
    return formatBody(message, details);
  }

  public String formatDescription(final BaseMessage message, @Nullable final String details) {
    return formatBody(message, details);
  }

  public String longDescription(final BaseMessage message, @Nullable final String details) {
    return formatBody(message, details);
  }
}
