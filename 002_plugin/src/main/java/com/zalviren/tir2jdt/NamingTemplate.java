package com.zalviren.tir2jdt;

import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.BaseMessage;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.lang.model.SourceVersion;

/**
 * A template that names the written test classes and methods: text with variables such as {@code ${CLASS_NAME}}
 * that stand for parts of the tested code's name. Expanded, it must give a Java identifier.
 */
public class NamingTemplate {
  private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]*)}");

  /** What a template names, with the variables it may hold. */
  public enum Kind {
    ClassName("CLASS_NAME"),
    MethodName("INNER_CLASS_NAME", "METHOD_NAME", "UNIT_NAME");

    private final List<String> variables;

    Kind(final String... variables) {
      this.variables = List.of(variables);
    }
  }

  /** Throws a {@link BaseException} saying what is wrong when the template cannot name a test. */
  public static void check(final String template, final Kind kind) {
    final Matcher matcher = VARIABLE.matcher(template);
    final StringBuilder expanded = new StringBuilder();
    int end = 0;
    while (matcher.find()) {
      if (!kind.variables.contains(matcher.group(1))) {
        throw new BaseException(new InvalidTemplateMessage("Unknown variable ${" + matcher.group(1)
            + "}: the template may use ${" + String.join("}, ${", kind.variables) + "}."));
      }
      expanded.append(template, end, matcher.start()).append("Name");
      end = matcher.end();
    }
    expanded.append(template.substring(end));
    if (!SourceVersion.isIdentifier(expanded) || SourceVersion.isKeyword(expanded)) {
      throw new BaseException(new InvalidTemplateMessage("The names it gives are not Java identifiers."));
    }
  }

  /** The name the template gives: each variable replaced by its value (empty when it has none). */
  public static String expand(final String template, final Map<String, String> values) {
    return VARIABLE.matcher(template).replaceAll(match -> Matcher.quoteReplacement(
        values.getOrDefault(match.group(1), "")));
  }

  /** Checks the template as {@link #check(String, Kind)} does, with a checked exception. */
  public static void parse(final String template, final Kind kind) throws InvalidTemplateException {
    try {
      check(template, kind);
    } catch (BaseException e) {
      throw new InvalidTemplateException(e.getBaseMessage().getFallbackMessage());
    }
  }

  /** The template cannot name a test. */
  public static class InvalidTemplateException extends Exception {
    public InvalidTemplateException(final String message) {
      super(message);
    }
  }

  private static final class InvalidTemplateMessage extends BaseMessage {
    InvalidTemplateMessage(final String text) {
      super("E010", "Invalid name template", text);
    }
  }
}
