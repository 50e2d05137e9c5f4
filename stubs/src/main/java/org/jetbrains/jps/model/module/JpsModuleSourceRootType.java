// Stand-in for the IntelliJ platform: a kind of source root.
package org.jetbrains.jps.model.module;

public class JpsModuleSourceRootType<P> {
  private final boolean forTests;

  protected JpsModuleSourceRootType(boolean forTests) {
    this.forTests = forTests;
  }

  public boolean isForTests() {
    return forTests;
  }
}
