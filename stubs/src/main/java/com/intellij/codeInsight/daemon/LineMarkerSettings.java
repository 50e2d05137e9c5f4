// Stand-in for the IntelliJ platform: which kinds of gutter icons show (Settings | Editor | General | Gutter Icons).
// As in the IDE, the choices are kept in options/gutter.xml under the config folder, a map from the descriptor's
// class name to true or false; a kind not named there shows when it is enabled by default. Read only here: the
// stand-in has no page to change them.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StateStore;

public abstract class LineMarkerSettings {
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static LineMarkerSettings getSettings() {
    return ApplicationManager.getApplication().component(LineMarkerSettings.class, () -> {
      final Stored settings = new Stored();
      new StateStore(Paths.get(PathManager.getConfigPath(), "options")).load((PersistentStateComponent) settings);
      return settings;
    });
  }

  public abstract boolean isEnabled(GutterIconDescriptor descriptor);

  /** The settings as the IDE stores them. */
  @State(name = "LineMarkerSettings", storages = @Storage("gutter.xml"))
  public static final class Stored extends LineMarkerSettings implements PersistentStateComponent<Stored> {
    public Map<String, Boolean> providers = new LinkedHashMap<>();

    @Override
    public boolean isEnabled(GutterIconDescriptor descriptor) {
      return providers.getOrDefault(descriptor.getClass().getName(), descriptor.isEnabledByDefault());
    }

    @Override
    public Stored getState() {
      return this;
    }

    @Override
    public void loadState(Stored state) {
      providers = state.providers;
    }
  }
}
