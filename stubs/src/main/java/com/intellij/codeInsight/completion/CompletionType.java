// Stand-in for the IntelliJ platform: the kind of completion the user asked for (SMART: Ctrl+Shift+Space).
package com.intellij.codeInsight.completion;

public enum CompletionType {
  SMART
}
