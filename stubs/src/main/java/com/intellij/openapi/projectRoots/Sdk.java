// Stand-in for the IntelliJ platform: an SDK (the running JDK, see standin.Jdk).
package com.intellij.openapi.projectRoots;

public interface Sdk {
  String getName();

  String getHomePath();

  String getVersionString();

  SdkTypeId getSdkType();
}
