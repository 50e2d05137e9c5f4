package com.zalviren.cover.run;

import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.generation.DisplayNames;

/**
 * Names of methods and classes as a run's view shows them: links that open them in the editor.
 */
public final class NameFormatter {
  private NameFormatter() {
  }

  public static String format(final MethodReference method) {
    return DisplayNames.format(method.toIdentifier());
  }

  public static String format(final String className) {
    return DisplayNames.format(className);
  }
}
