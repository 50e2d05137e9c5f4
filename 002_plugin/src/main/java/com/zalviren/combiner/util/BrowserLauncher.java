package com.zalviren.combiner.util;

import com.intellij.openapi.project.Project;

import com.zalviren.cover.generation.DisplayNames;
import com.zalviren.cover.notifications.NotificationData;
import com.zalviren.intellij.plugin.actions.BrowserOpener;
import com.zalviren.intellij.plugin.startup.PluginVersion;
import com.zalviren.tir.model.base.TirItem;
import com.zalviren.tir.model.items.TirLine;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The older part's helper for what the plugin shows and opens: the values of the settings' About tab, the browser
 * (through {@link BrowserOpener}), the version (through {@link PluginVersion}) and the vendor's news feed.
 * The feed's address is the setting {@value #FEED_PROPERTY} (a system property; a file or a server on this machine);
 * without it there is no news. The feed is XML:
 * {@code <notifications><notification version="..." title="..." link="...">message</notification></notifications>}.
 */
public final class BrowserLauncher {
  public static final String FEED_PROPERTY = "cover.notifications.feed";

  private BrowserLauncher() {
  }

  public static String getVersion() {
    return PluginVersion.getVersion();
  }

  public static String getVersionLabel() {
    return PluginVersion.getVersionLabel();
  }

  /** Adds the feed's news that the list does not hold yet. */
  public static void fetchNotifications(final List<NotificationData> notifications) throws IOException {
    final String address = System.getProperty(FEED_PROPERTY);
    if (address == null || address.isEmpty()) {
      return;
    }
    final NodeList items;
    try (InputStream feed = new URL(address).openStream()) {
      items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(feed)
          .getElementsByTagName("notification");
    } catch (ParserConfigurationException | SAXException e) {
      throw new IOException("The news feed " + address + " cannot be read", e);
    }
    for (int i = 0; i < items.getLength(); i++) {
      final Element item = (Element) items.item(i);
      final NotificationData data = new NotificationData();
      data.Version = item.getAttribute("version");
      data.Title = item.getAttribute("title");
      data.Message = item.getTextContent().trim();
      data.Link = item.hasAttribute("link") ? item.getAttribute("link") : null;
      if (!notifications.contains(data)) {
        notifications.add(data);
      }
    }
  }

  public static void browse(final String url, final Project project) {
    BrowserOpener.browse(url, project);
  }

  /** The plugin's version. */
  public static String firstAboutValue() {
    return PluginVersion.getVersion();
  }

  /** The licence agreement. */
  public static String secondAboutValue() {
    return "https://docs.vendor.example/licenses/eula/";
  }

  /** The documentation. */
  public static String thirdAboutValue() {
    return "https://docs.vendor.example/getting-started/intellij-plugin/";
  }

  /** The community support forum. */
  public static String fourthAboutValue() {
    return "https://forum.vendor.example?utm_source=intellij&utm_medium=menu&utm_campaign=vendor";
  }

  /** A link to a method by its identifier, as notifications show it. */
  public static String formatName(final String methodIdentifier) {
    return DisplayNames.format(methodIdentifier);
  }

  /** A link to a class by its qualified name, as notifications show it. */
  public static String formatClassName(final String className) {
    return DisplayNames.format(className);
  }

  /** Whether the item ends the run of items that belong to the given line: it is another line. */
  public static boolean isBoundary(final TirItem item, final TirItem line) {
    return item instanceof TirLine && item != line;
  }
}
