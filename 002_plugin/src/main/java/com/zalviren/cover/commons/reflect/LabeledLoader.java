package com.zalviren.cover.commons.reflect;

import java.net.URL;
import java.net.URLClassLoader;

/** A class loader with a label that says what it loads (a module, say). */
public class LabeledLoader extends URLClassLoader {
  public final String label;

  public LabeledLoader(final String label, final URL[] urls, final ClassLoader parent) {
    super(label, urls, parent);
    this.label = label;
  }
}
