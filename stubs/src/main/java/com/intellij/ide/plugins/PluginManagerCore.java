// Stand-in for the IntelliJ platform: the loaded plugins; here the one whose META-INF/plugin.xml is on the class
// path, with the version its plugin.xml declares, loaded from the class-path folder or jar holding that file.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.PluginXml;

public class PluginManagerCore {
  public static IdeaPluginDescriptor getPlugin(PluginId id) {
    final PluginXml xml = PluginXml.get();
    if (!id.getIdString().equals(xml.id())) {
      return null;
    }
    final URL url = PluginManagerCore.class.getResource("/META-INF/plugin.xml");
    try {
      final String spec = url.toString();
      final Path file = Paths.get(spec.startsWith("jar:")
          ? new URL(spec.substring(4, spec.indexOf("!/"))).toURI() : url.toURI());
      return new IdeaPluginDescriptor(xml.text("version"),
          spec.startsWith("jar:") ? file : file.getParent().getParent());
    } catch (URISyntaxException | java.net.MalformedURLException e) {
      throw new IllegalStateException(e);
    }
  }
}
