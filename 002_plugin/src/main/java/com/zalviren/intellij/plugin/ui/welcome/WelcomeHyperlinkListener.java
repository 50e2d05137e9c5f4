/*
 * Handles link clicks from welcome HTML panes by passing each activated event unchanged to
 * BrowserHyperlinkListener's own handling.
 */
package com.zalviren.intellij.plugin.ui.welcome;

import com.intellij.ui.BrowserHyperlinkListener;

import javax.swing.event.HyperlinkEvent;

public final class WelcomeHyperlinkListener extends BrowserHyperlinkListener {

  @Override
  protected final void hyperlinkActivated(HyperlinkEvent event) {
    super.hyperlinkActivated(event);

  }

}
