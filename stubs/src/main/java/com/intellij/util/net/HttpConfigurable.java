// Stand-in for the IntelliJ platform: the IDE's HTTP proxy settings, here the JVM's http.proxyHost, http.proxyPort,
// http.proxyUser and http.proxyPassword system properties.
package com.intellij.util.net;

public class HttpConfigurable {
  public boolean USE_HTTP_PROXY;
  public String PROXY_HOST;
  public int PROXY_PORT;

  public static HttpConfigurable getInstance() {
    final HttpConfigurable settings = new HttpConfigurable();
    settings.PROXY_HOST = System.getProperty("http.proxyHost");
    settings.PROXY_PORT = Integer.getInteger("http.proxyPort", 80);
    settings.USE_HTTP_PROXY = settings.PROXY_HOST != null;
    return settings;
  }

  public String getProxyLogin() {
    return System.getProperty("http.proxyUser");
  }

  public String getPlainProxyPassword() {
    return System.getProperty("http.proxyPassword");
  }
}
