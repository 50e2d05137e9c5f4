// Stand-in for the IntelliJ platform: the type of a token.
package com.intellij.psi.tree;

public class IElementType {
  private final String name;

  public IElementType(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
