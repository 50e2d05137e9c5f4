// Stand-in for the IntelliJ platform: a kind of SDK, possibly built on another.
package com.intellij.openapi.projectRoots;

public abstract class SdkType implements SdkTypeId {
  public SdkType getDependencyType() {
    return null;
  }
}
