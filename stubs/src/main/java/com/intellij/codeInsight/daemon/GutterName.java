// Stand-in for the IntelliJ platform: marks a method giving the name of a gutter icon, as shown in the settings.
package com.intellij.codeInsight.daemon;

public @interface GutterName {
}
