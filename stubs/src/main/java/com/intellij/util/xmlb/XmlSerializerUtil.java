// Stand-in for the IntelliJ platform: copies the persisted fields and properties of one bean into another.
package com.intellij.util.xmlb;

import standin.StateStore;

public final class XmlSerializerUtil {
  private XmlSerializerUtil() {
  }

  public static <T> void copyBean(T from, T to) {
    StateStore.copy(from, to);
  }
}
