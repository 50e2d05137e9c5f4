/*
 * Static helpers that welcome pages use to build Swing panels laid out with GridBagLayout. They
 * provide grid constraints that stretch to fill their cell, a logo label, read-only HTML panes,
 * and image labels that fall back to a text label when the resource is missing. The HTML panes are
 * styled with CSS read once from a classpath resource when the class loads. Subclasses call these
 * helpers from their panel-building methods and adjust the returned constraints where a cell needs
 * different behaviour.
 */
package com.zalviren.intellij.plugin.ui.welcome;

import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.messages.Messages;
import com.intellij.openapi.util.IconLoader;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;

public abstract class AbstractWelcomePage {

  private static final Logger LOGGER = LoggerFactory2.getLogger(AbstractWelcomePage.class);

  /**
   * Margin set on every HTML pane: 25 pixels on each side.
   */
  private static final Insets INSETS = new Insets(25, 25,
      25, 25);
  private static final String STYLE;

  static {
    // css starts empty so that if reading the stream throws IOException, STYLE is still built, as
    // a style element with no rules.
    String css = "";
    try (InputStream stream = AbstractWelcomePage.class.getResourceAsStream("/css/welcome-page.css")) {
      css = IOUtils.toString(stream, StandardCharsets.UTF_8);
    } catch (IOException e) {
      // fall back to no extra styling
    }
    // STYLE is prefixed to the content of every pane built by createHtmlPane.
    STYLE = String.format("<style>%s</style>", css);
  }


  /**
   * Note the argument order: height comes before width. Weights of 1.0 share spare space evenly,
   * fill BOTH stretches the component, and ipad adds 20 pixels to its minimum size. Callers
   * override anchor or fill on the returned object when a cell should not stretch.
   */
  protected static GridBagConstraints createConstraints(int gridX, int gridY, int gridHeight,
      int gridWidth) {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = gridX;
    constraints.gridy = gridY;
    constraints.gridheight = gridHeight;
    constraints.gridwidth = gridWidth;
    constraints.ipadx = 20;
    constraints.ipady = 20;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.BOTH;
    return constraints;
  }

  protected static Component createLogo() {
    return new JLabel(IconLoader.findIcon("/icons/diffblueLogomark.svg", AbstractWelcomePage.class));
  }

  /**
   * HONOR_DISPLAY_PROPERTIES makes the HTML use the component's font and colours. The non-opaque
   * pane lets the panel background show through, and link clicks go to WelcomeHyperlinkListener.
   */
  protected static Component createHtmlPane(String html) {
    final JEditorPane descriptionTextPane = new JEditorPane(
        "text/html", STYLE + html);
    descriptionTextPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
    descriptionTextPane.setEditable(false);
    descriptionTextPane.setOpaque(false);
    descriptionTextPane.addHyperlinkListener(new WelcomeHyperlinkListener());
    descriptionTextPane.setMargin(INSETS);
    return descriptionTextPane;
  }

  protected static Component createImage(String imageLocation) {
    // The image path is resolved through FirstTestPage's class resources; if it is not found, a
    // centred label with the not-found message is shown instead of failing.
    URL url = FirstTestPage.class.getResource(imageLocation);
    if (url == null) {
      return new JLabel(
          Messages.imageNotFoundText, SwingConstants.CENTER);
    } else {
      return new JLabel(new ImageIcon(url), SwingConstants.CENTER);
    }
  }

}
