// Stand-in for the IntelliJ platform: the name of the running IDE, here the stand-in's own.
package com.intellij.openapi.application;

public class ApplicationNamesInfo {
  private static final ApplicationNamesInfo instance = new ApplicationNamesInfo();

  public static ApplicationNamesInfo getInstance() {
    return instance;
  }

  public String getFullProductName() {
    return "IntelliJ IDEA";
  }

  public String getFullProductNameWithEdition() {
    return getFullProductName() + " Community Edition";
  }
}
