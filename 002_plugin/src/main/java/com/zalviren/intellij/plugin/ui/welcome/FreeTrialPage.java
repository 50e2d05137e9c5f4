/*
 * Builds a single-column panel of three rows: intro and details text, then the logo, then closing
 * text with a free-trial link.
 */
package com.zalviren.intellij.plugin.ui.welcome;

import com.zalviren.intellij.plugin.messages.Messages;

import java.awt.GridBagLayout;
import java.text.MessageFormat;

import javax.swing.JPanel;

public final class FreeTrialPage extends AbstractWelcomePage implements WelcomePage {

  @Override
  public final String getTitle() {
    return Messages.welcomeTitle;
  }

  @Override
  public final JPanel createPanel() {
    final JPanel panel = new JPanel(new GridBagLayout());
    panel.add(createHtmlPane(MessageFormat.format("<div>{0}</div><div></div><div>{1}</div>",
        Messages.freeTrialIntro, Messages.freeTrialDetails)),
        createConstraints(1, 1, 1, 1));
    panel.add(createLogo(),
        createConstraints(1, 2, 1, 1));
    // The inner format puts the URL into the link message's {0}. The resulting markup then becomes
    // the second div, under the closing text.
    panel.add(createHtmlPane(MessageFormat.format("<div>{0}</div><div></div><div>{1}</div>",
        Messages.freeTrialClosing, MessageFormat.format(Messages.freeTrialLink,
            "https://www.vendor.example/free-trial/?utm_source=intellij&utm_medium=popup&utm_campaign=welcome"))),
        createConstraints(1, 3, 1, 1));
    return panel;
  }

}
