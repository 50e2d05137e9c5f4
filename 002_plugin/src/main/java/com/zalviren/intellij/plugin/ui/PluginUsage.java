/*
 * Persists one boolean usage flag as an IntelliJ state component. The platform calls getState to
 * save this object itself and calls loadState to copy the saved values back into it with
 * XmlSerializerUtil.copyBean.
 */
package com.zalviren.intellij.plugin.ui;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Transient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
        name = "TestsGenerated",
        storages = @Storage("CoverUsage.xml")
)

public class PluginUsage implements PersistentStateComponent<PluginUsage> {
  /**
   * Marked Transient so the default value is not written to the stored XML.
   */
  @Transient
  private static final boolean defaultUsage = false;
  /**
   * Stays false until loadState or setUsage changes it.
   */
  private boolean usage = defaultUsage;

  @Override
  @Nullable
  public PluginUsage getState() {
    return this;
  }

  public boolean getUsage() {
    return this.usage;
  }

  public void setUsage(boolean usage) {
    this.usage = usage;
  }

  @Override
  public void loadState(@NotNull PluginUsage pluginUsage) {
    XmlSerializerUtil.copyBean(pluginUsage, this);
  }
}
