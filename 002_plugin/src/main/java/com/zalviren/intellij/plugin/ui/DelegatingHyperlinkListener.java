/*
 * Swing hyperlink listener that first gives each activated link to a NavigatingHyperlinkListener
 * and falls back to the browser-opening behaviour of BrowserHyperlinkListener only when that
 * handler does not claim the link.
 */
package com.zalviren.intellij.plugin.ui;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.ui.BrowserHyperlinkListener;

import java.util.function.Function;

import javax.swing.event.HyperlinkEvent;

public class DelegatingHyperlinkListener extends BrowserHyperlinkListener {
  private final NavigatingHyperlinkListener handler;

  public DelegatingHyperlinkListener(boolean expireNotification,
                                     Project project,
                                     JavaPsiFacade javaPsiFacade,
                                     Function<PsiClass, VirtualFile> classToFile,
                                     FileDocumentManager documentManager,
                                     PluginContext context) {
    // The inner handler is built with false for its expiry flag and with the project, PSI facade,
    // file mapping, document manager and context passed in here.
    handler = new NavigatingHyperlinkListener(false, project, javaPsiFacade, classToFile, documentManager, context);
  }

  @Override
  protected void hyperlinkActivated(HyperlinkEvent e) {
    // handleHyperlink claims every link whose description has one of its three prefixes, so such
    // links never reach the browser.
    if (!handler.handleHyperlink(e)) {
      super.hyperlinkActivated(e);
    }
  }
}
