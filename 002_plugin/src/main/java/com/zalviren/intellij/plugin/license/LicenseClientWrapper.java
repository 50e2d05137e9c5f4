/*
 * Decorates a PluginState so that callers in this package get IDE-aware networking from connect
 * without handling proxy settings themselves. connect reads the IDE's proxy configuration on each
 * call, so a settings change applies to the next connect. Every other method, including close and
 * connectViaProxy, forwards straight to the delegate. The wrapper holds no state besides the
 * delegate, so its lifetime and closing follow the delegate's.
 */
package com.zalviren.intellij.plugin.license;

import com.zalviren.cover.licensing.client.FlagDetails;
import com.zalviren.cover.licensing.client.LicenseDetails;
import com.zalviren.cover.licensing.client.PluginFlag;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.licensing.client.ValidityStatus;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.net.ssl.CertificateManager;

import java.util.Optional;

import javax.annotation.Nullable;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;

/**
 * Wraps a license client. When the IDE has an HTTP proxy configured, connecting goes through that
 * proxy using the IDE's SSL settings; everything else is delegated unchanged.
 */
public final class LicenseClientWrapper implements PluginState {

  /**
   * Receives every call; closing the wrapper closes it.
   */
  private final PluginState delegate;

  public LicenseClientWrapper(PluginState delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void close() {
    delegate.close();
  }

  @Override
  public final void connect() {
    HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
    // The proxy is used only when it is enabled, the host is non-blank and the port is positive;
    // for example, proxy enabled with a blank host or port 0 falls back to a direct connect.
    boolean hasDataToUseProxy =
        httpConfigurable.USE_HTTP_PROXY
            && !StringUtils.isBlank(httpConfigurable.PROXY_HOST)
            && httpConfigurable.PROXY_PORT > 0;
    if (hasDataToUseProxy) {
      CertificateManager certificateManager = CertificateManager.getInstance();
      String proxyLogin = httpConfigurable.getProxyLogin();
      String proxyPassword = httpConfigurable.getPlainProxyPassword();
      // Null credentials become empty strings, so the delegate always gets a non-null login and
      // password, even for a proxy without authentication.
      String login = proxyLogin == null ? "" : proxyLogin;
      String password = proxyPassword == null ? "" : proxyPassword;
      // The socket factory and trust manager come from the IDE's certificate manager, so TLS
      // through the proxy follows the IDE's certificate configuration.
      SSLSocketFactory sslSocketFactory = certificateManager.getSslContext().getSocketFactory();
      X509TrustManager trustManager = certificateManager.getCustomTrustManager();
      delegate.connectViaProxy(
          httpConfigurable.PROXY_HOST,
          httpConfigurable.PROXY_PORT,
          login,
          password,
          sslSocketFactory,
          trustManager,
          new DefaultHostnameVerifier());
    } else {
      // Without usable proxy settings the delegate connects using its own defaults.
      delegate.connect();
    }
  }

  @Override
  public final void connectViaProxy(
      String host,
      int port,
      String user,
      String password,
      SSLSocketFactory socketFactory,
      X509TrustManager manager,
      HostnameVerifier verifier) {
    // Explicit proxy parameters skip the IDE settings entirely.
    delegate.connectViaProxy(host, port, user, password, socketFactory, manager, verifier);
  }

  @Override
  public final void activate(String s) {
    delegate.activate(s);
  }

  @Override
  public final void refresh() {
    delegate.refresh();
  }

  @Override
  public final void deactivate() {
    delegate.deactivate();
  }

  @Override
  public final void clearLicense() {
    delegate.clearLicense();
  }

  @Override
  public final ValidityStatus getValidityStatus() {
    return delegate.getValidityStatus();
  }

  @Override
  public final boolean isEnabled(PluginFlag flag) {
    return delegate.isEnabled(flag);
  }

  @Override
  public final Optional<Integer> getLimit(PluginFlag flag) {
    return delegate.getLimit(flag);
  }

  @Override
  public final boolean isLimited(PluginFlag flag) {
    return delegate.isLimited(flag);
  }

  @Override
  public final void recordUsage(PluginFlag flag, int count) {
    delegate.recordUsage(flag, count);
  }

  @Override
  public final boolean isActive() {
    return delegate.isActive();
  }

  @Override
  public final FlagDetails getFlagDetails(PluginFlag flag) {
    return delegate.getFlagDetails(flag);
  }

  @Override
  public final LicenseDetails getLicenseDetails() {
    return delegate.getLicenseDetails();
  }

  /**
   * May return null; LicenseActivationTask then keeps the key it was given.
   */
  @Override
  @Nullable
  public final String activateCommunityEdition() {
    return delegate.activateCommunityEdition();
  }

  @Override
  public final void registerUsage(PluginFlag flag) {
    delegate.registerUsage(flag);
  }

  @Override
  public final void releaseUsage(PluginFlag flag) {
    delegate.releaseUsage(flag);
  }
}
