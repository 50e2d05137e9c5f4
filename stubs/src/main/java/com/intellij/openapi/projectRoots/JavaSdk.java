// Stand-in for the IntelliJ platform: the Java SDK type.
package com.intellij.openapi.projectRoots;

public class JavaSdk extends SdkType {
  private static final JavaSdk instance = new JavaSdk();

  public static JavaSdk getInstance() {
    return instance;
  }

  @Override
  public String getName() {
    return "JavaSDK";
  }
}
