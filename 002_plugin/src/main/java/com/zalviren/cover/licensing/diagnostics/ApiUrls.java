package com.zalviren.cover.licensing.diagnostics;

import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The licence server's address and readable facts about reaching it, added to connection error reports. The address
 * is the setting {@value #SERVER_PROPERTY} (a system property), else this machine: the vendor's address that callers
 * name, {@value #VENDOR_SERVER}, stands for it and is never contacted from here.
 */
public final class ApiUrls {
  public static final String SERVER_PROPERTY = "cover.licensing.server";
  public static final String VENDOR_SERVER = "https://api.licensespring.com";
  private static final String LOCAL_SERVER = "http://localhost:8097";

  private ApiUrls() {
  }

  public static String licenseServer() {
    return System.getProperty(SERVER_PROPERTY, LOCAL_SERVER);
  }

  /** The proxies the JVM would use for the address. */
  public static String describeProxy(final String url) {
    final URI uri = target(url);
    final List<Proxy> proxies = ProxySelector.getDefault().select(uri);
    return "Proxy for " + uri + ": "
        + proxies.stream().map(String::valueOf).collect(Collectors.joining(", "));
  }

  /** The addresses the address's host name resolves to. */
  public static String describeHost(final String url) {
    final String host = target(url).getHost();
    try {
      return "Host " + host + " resolves to " + Arrays.stream(InetAddress.getAllByName(host))
          .map(InetAddress::getHostAddress).collect(Collectors.joining(", "));
    } catch (UnknownHostException e) {
      return "Host " + host + " cannot be resolved: " + e.getMessage();
    }
  }

  private static URI target(final String url) {
    return URI.create(VENDOR_SERVER.equals(url) ? licenseServer() : url);
  }
}
