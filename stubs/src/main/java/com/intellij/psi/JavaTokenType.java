// Stand-in for the IntelliJ platform: the Java token types the plugin tells apart.
package com.intellij.psi;

import com.intellij.psi.tree.IElementType;

public interface JavaTokenType {
  IElementType SEMICOLON = new IElementType("SEMICOLON");
}
