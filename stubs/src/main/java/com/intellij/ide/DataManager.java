// Stand-in for the IntelliJ platform: the data context of a UI component (the launcher registers its editors').
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

public class DataManager {
  private static final DataManager instance = new DataManager();

  private final Map<Component, DataContext> contexts = new WeakHashMap<>();

  public static DataManager getInstance() {
    return instance;
  }

  public synchronized DataContext getDataContext(Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (contexts.containsKey(c)) {
        return contexts.get(c);
      }
    }
    return DataContext.EMPTY_CONTEXT;
  }

  /** Makes this the data context of the component and what it holds. */
  public synchronized void register(Component component, DataContext context) {
    contexts.put(component, context);
  }
}
