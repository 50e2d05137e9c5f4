// Stand-in for the IntelliJ platform: the editor of a run configuration's fields: its component shows them
// (resetFrom) and writes them back (applyTo).
package com.intellij.openapi.options;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public abstract class SettingsEditor<Settings> implements Disposable {
  private JComponent component;

  protected abstract void resetEditorFrom(Settings settings);

  protected abstract void applyEditorTo(Settings settings) throws ConfigurationException;

  protected abstract JComponent createEditor();

  public final JComponent getComponent() {
    if (component == null) {
      component = createEditor();
    }
    return component;
  }

  public final void resetFrom(Settings settings) {
    getComponent();
    resetEditorFrom(settings);
  }

  public final void applyTo(Settings settings) throws ConfigurationException {
    getComponent();
    applyEditorTo(settings);
  }

  @Override
  public void dispose() {
  }
}
