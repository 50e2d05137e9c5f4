// Stand-in for the IntelliJ platform: opens an address in the browser; here it prints "[browser] <url>".
package com.intellij.ide.browsers;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.project.Project;

public class BrowserLauncher {
  private static final BrowserLauncher instance = new BrowserLauncher();

  public static BrowserLauncher getInstance() {
    return instance;
  }

  public void browse(String url, WebBrowser browser, Project project) {
    BrowserUtil.browse(url);
  }
}
