// Stand-in for the IntelliJ platform: which completion items fit what was typed before the caret; here plainly the
// names that start with it, ignoring case.
package com.intellij.codeInsight.completion;

public class PrefixMatcher {
  public static final PrefixMatcher ALWAYS_TRUE = new PrefixMatcher("");

  private final String prefix;

  public PrefixMatcher(String prefix) {
    this.prefix = prefix;
  }

  public String getPrefix() {
    return prefix;
  }

  public boolean prefixMatches(String name) {
    return name.regionMatches(true, 0, prefix, 0, prefix.length());
  }
}
