// Stand-in for the IntelliJ platform: the actions registered in plugin.xml, by id.
package com.intellij.openapi.actionSystem;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.PluginXml;

public class ActionManager {
  private static ActionManager instance;

  private final Map<String, AnAction> actions = new LinkedHashMap<>();

  public static synchronized ActionManager getInstance() {
    if (instance == null) {
      instance = new ActionManager();
    }
    return instance;
  }

  public synchronized AnAction getAction(String id) {
    if (!actions.containsKey(id)) {
      for (Map<String, String> action : PluginXml.get().actions()) {
        if (id.equals(action.get("id"))) {
          actions.put(id, create(action));
        }
      }
    }
    return actions.get(id);
  }

  public ActionToolbar createActionToolbar(String place, DefaultActionGroup group, boolean horizontal) {
    return new ActionToolbar(place, group, horizontal);
  }

  private static AnAction create(Map<String, String> registration) {
    try {
      final var constructor = Class.forName(registration.get("class")).getDeclaredConstructor();
      constructor.setAccessible(true);
      final AnAction action = (AnAction) constructor.newInstance();
      final Presentation presentation = action.getTemplatePresentation();
      // Only the text and description attributes are read. Unlike the platform, an icon attribute
      // is ignored and missing text is not looked up in a resource bundle.
      if (registration.containsKey("text")) {
        presentation.setText(registration.get("text"));
      }
      if (registration.containsKey("description")) {
        presentation.setDescription(registration.get("description"));
      }
      return action;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot create action " + registration.get("id"), e);
    }
  }
}
