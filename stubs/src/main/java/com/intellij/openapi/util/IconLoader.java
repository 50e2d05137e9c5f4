// Stand-in for the IntelliJ platform: loads icons from the class path. PNG and GIF images are read; an SVG icon is
// blank, sized by its width and height attributes (the stand-in has no SVG renderer), and named after its file.
package com.intellij.openapi.util;

import java.awt.Component;
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconLoader {
  private static final Pattern WIDTH = Pattern.compile("<svg[^>]*\\swidth=\"(\\d+)");
  private static final Pattern HEIGHT = Pattern.compile("<svg[^>]*\\sheight=\"(\\d+)");

  private IconLoader() {
  }

  /**
   * Gives null for a missing resource, where IntelliJ's getIcon gives a non-null icon.
   */
  public static Icon getIcon(String path) {
    return findIcon(path, IconLoader.class.getClassLoader());
  }

  public static Icon findIcon(String path, Class<?> owner) {
    return findIcon(path, owner.getClassLoader());
  }

  public static Icon findIcon(String path, ClassLoader loader) {
    // Only this exact file is read; IntelliJ also looks for @2x and _dark variants.
    final URL url = loader.getResource(path.startsWith("/") ? path.substring(1) : path);
    if (url == null) {
      return null;
    }
    if (!path.endsWith(".svg")) {
      return new ImageIcon(url);
    }
    try (InputStream in = url.openStream()) {
      final String svg = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      return new BlankIcon(path.substring(path.lastIndexOf('/') + 1, path.length() - 4), size(WIDTH.matcher(svg)),
          size(HEIGHT.matcher(svg)));
    } catch (IOException e) {
      return null;
    }
  }

  private static int size(Matcher matcher) {
    return matcher.find() ? Integer.parseInt(matcher.group(1)) : 16;
  }

  private static final class BlankIcon implements Icon {
    private final String name;
    private final int width;
    private final int height;

    BlankIcon(String name, int width, int height) {
      this.name = name;
      this.width = width;
      this.height = height;
    }

    @Override
    public String toString() {
      return name;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    @Override
    public int getIconWidth() {
      return width;
    }

    @Override
    public int getIconHeight() {
      return height;
    }
  }
}
