// Stand-in for the IntelliJ platform: opens activated links in the browser.
package com.intellij.ui;

import com.intellij.ide.BrowserUtil;

import javax.swing.event.HyperlinkEvent;

public class BrowserHyperlinkListener extends HyperlinkAdapter {
  @Override
  protected void hyperlinkActivated(HyperlinkEvent e) {
    BrowserUtil.browse(e.getURL() != null ? e.getURL().toExternalForm() : e.getDescription());
  }
}
