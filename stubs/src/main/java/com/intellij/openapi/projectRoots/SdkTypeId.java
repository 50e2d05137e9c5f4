// Stand-in for the IntelliJ platform: a kind of SDK.
package com.intellij.openapi.projectRoots;

public interface SdkTypeId {
  String getName();
}
