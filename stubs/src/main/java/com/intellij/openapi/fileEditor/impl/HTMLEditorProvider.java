// Stand-in for the IntelliJ platform: the editor tab that shows a web page with the embedded browser (JCEF); the
// stand-in has no JCEF, so it prints "[editor] <title>: <url>", what the IDE would show.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;

public final class HTMLEditorProvider {
  private HTMLEditorProvider() {
  }

  public static void openEditor(Project project, String title, String url, String timeoutHtml) {
    System.out.println("[editor] " + title + ": " + url);
  }
}
