/*
 * Enum holding the single delete-tests icon. The icon is loaded from a classpath resource when the
 * enum is initialised.
 */
package com.zalviren.intellij.plugin.deletetests.icons;

import com.zalviren.cover.commons.util.ObjectUtils2;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/** Icons for deleting tests. */
public enum DeleteTestIcon {
  DELETABLE(IconLoader.findIcon("/icons/deleteTests.svg", DeleteTestIcon.class));

  private final Icon icon;

  DeleteTestIcon(Icon resource) {
    this.icon = resource;
  }

  public final Icon icon() {
    // IconLoader.findIcon yields null when the resource cannot be found, so the failure surfaces
    // here on first use rather than at load time.
    return ObjectUtils2.checkNotNull(this.icon);
  }
}
