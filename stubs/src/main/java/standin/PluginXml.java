// Stand-in for the IntelliJ platform: reads the plugin's META-INF/plugin.xml, as the IDE does when it loads the plugin.
package standin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public final class PluginXml {
  private static PluginXml instance;

  private final Element root;

  private PluginXml(Element root) {
    this.root = root;
  }

  /** The plugin.xml on the class path. */
  public static synchronized PluginXml get() {
    if (instance == null) {
      // Only this one file is read; parts that the IDE merges in through xi:include or a depends
      // config-file are never loaded here.
      try (InputStream in = PluginXml.class.getResourceAsStream("/META-INF/plugin.xml")) {
        if (in == null) {
          throw new IllegalStateException("META-INF/plugin.xml is not on the class path");
        }
        instance = new PluginXml(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
            .getDocumentElement());
      } catch (Exception e) {
        throw new IllegalStateException("cannot read plugin.xml", e);
      }
    }
    return instance;
  }

  public String id() {
    return text("id");
  }

  public String text(String tag) {
    final List<Element> elements = StateStore.children(root, tag);
    return elements.isEmpty() ? null : elements.get(0).getTextContent().trim();
  }

  /** The attributes of every extension with this tag, in declaration order. */
  public List<Map<String, String>> extensions(String tag) {
    final List<Map<String, String>> result = new ArrayList<>();
    // Every extensions element counts whatever its defaultExtensionNs, so tags match by bare name,
    // while the IDE qualifies each tag by that namespace.
    for (Element extensions : StateStore.children(root, "extensions")) {
      for (Element element : StateStore.children(extensions, tag)) {
        result.add(attributes(element));
      }
    }
    return result;
  }

  /** The attributes of every registered action, in declaration order. */
  public List<Map<String, String>> actions() {
    final List<Map<String, String>> result = new ArrayList<>();
    for (Element actions : StateStore.children(root, "actions")) {
      collectActions(actions, result);
    }
    return result;
  }

  private static void collectActions(Element parent, List<Map<String, String>> result) {
    for (Element element : StateStore.children(parent, null)) {
      if ("action".equals(element.getTagName())) {
        result.add(attributes(element));
      } else if ("group".equals(element.getTagName())) {
        collectActions(element, result);
      }
    }
  }

  private static Map<String, String> attributes(Element element) {
    final Map<String, String> result = new LinkedHashMap<>();
    final NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      result.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
    }
    return result;
  }
}
