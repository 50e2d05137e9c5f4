// Stand-in for the IntelliJ platform: a line marker provider that the gutter settings can switch off.
package com.intellij.codeInsight.daemon;

public abstract class LineMarkerProviderDescriptor extends GutterIconDescriptor implements LineMarkerProvider {
}
