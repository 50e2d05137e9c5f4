/*
 * Keeps the plugin's installation record across IDE restarts in coverVersions.xml: the set of
 * versions seen and two shown-once flags. The platform saves whatever getState returns and hands
 * saved data back through loadState.
 */
package com.zalviren.intellij.plugin.startup;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Storage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@com.intellij.openapi.components.State(name = "PreviouslyInstalledVersions", reloadable = false, storages = @Storage("coverVersions.xml"))
public class InstallationCheckComponent implements PersistentStateComponent<InstallationCheckComponent.State> {
  public static class State {
    /**
     * synchronizedSet serializes individual add and addAll calls made from different threads.
     */
    public final Set<String> Versions = Collections.synchronizedSet(new HashSet<>());
    public boolean WelcomeShown;
    public boolean LicenseActivationShown;
  }

  /**
   * Final, so loadState copies values into this object rather than replacing it, and getState
   * always returns the same instance.
   */
  private final State state;

  public InstallationCheckComponent() {
    this.state = new State();
  }

  @Override
  public State getState() {
    return this.state;
  }

  public final void addVersion(final String version) {
    this.state.Versions.add(version);
  }

  public final void setWelcomeShown(final boolean welcomeShown) {
    this.state.WelcomeShown = welcomeShown;
  }

  @Override
  public void loadState(State state) {
    // Merges rather than replaces, so a version added before loading is kept and duplicates
    // collapse into one entry.
    this.state.Versions.addAll(state.Versions);
    this.state.WelcomeShown = state.WelcomeShown;
    this.state.LicenseActivationShown = state.LicenseActivationShown;
  }
}
