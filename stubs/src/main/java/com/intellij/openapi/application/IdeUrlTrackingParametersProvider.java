// Stand-in for the IntelliJ platform: adds the IDE's tracking parameters to the IDE vendor's own addresses and leaves
// every other address as it is, as the IDE does.
package com.intellij.openapi.application;

public class IdeUrlTrackingParametersProvider {
  private static final IdeUrlTrackingParametersProvider instance = new IdeUrlTrackingParametersProvider();

  public static IdeUrlTrackingParametersProvider getInstance() {
    return instance;
  }

  public String augmentUrl(String url) {
    if (!url.matches("https?://([^/]+\\.)?jetbrains\\.com(/.*)?")) {
      return url;
    }
    return url + (url.contains("?") ? "&" : "?") + "utm_source=product&utm_medium=link&utm_content="
        + ApplicationInfo.getInstance().getShortVersion();
  }
}
