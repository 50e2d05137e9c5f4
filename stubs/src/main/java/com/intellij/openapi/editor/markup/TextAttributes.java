// Stand-in for the IntelliJ platform: how highlighted text looks.
package com.intellij.openapi.editor.markup;

public class TextAttributes {
}
