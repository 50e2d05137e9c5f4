// Stand-in for the licence-server client (LicenseSpring behind PluginState). It ALWAYS REFUSES, as the server would
// refuse this machine: a stored licence fails verification on connect, refreshing cannot reach the server, and
// activating a key or the Community Edition is refused (INVALID). No licence is ever active, no feature enabled.
// It contacts nothing.
package com.zalviren.cover.licensing.client;

import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.licensing.LicenseServerConnectionMessage;
import com.zalviren.cover.message.licensing.LicenseVerificationMessage;

import java.net.ConnectException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class LicenseSpringClient implements PluginState {
  private final String server;
  private final Path licenseDirectory;
  private ValidityStatus status = ValidityStatus.ABSENT;

  /** Analytics is where the real client reports its licensing events; this one has none to report. */
  public LicenseSpringClient(String server, Path licenseDirectory, AnalyticsReporter analytics) {
    this.server = server;
    this.licenseDirectory = licenseDirectory;
  }

  @Override
  public void close() {
  }

  @Override
  public void connect() {
    if (Files.exists(licenseDirectory.resolve("license.key"))) {
      throw new BaseException(new LicenseVerificationMessage());
    }
    status = ValidityStatus.ABSENT;
  }

  @Override
  public void connectViaProxy(String host, int port, String user, String password, SSLSocketFactory socketFactory,
      X509TrustManager manager, HostnameVerifier verifier) {
    connect();
  }

  @Override
  public void activate(String key) {
    status = ValidityStatus.INVALID;
  }

  @Override
  public String activateCommunityEdition() {
    status = ValidityStatus.INVALID;
    return null;
  }

  @Override
  public void refresh() {
    throw new BaseException(new LicenseServerConnectionMessage(new ConnectException(server + " refused the connection")));
  }

  @Override
  public void deactivate() {
  }

  @Override
  public void clearLicense() {
    status = ValidityStatus.ABSENT;
  }

  @Override
  public ValidityStatus getValidityStatus() {
    return status;
  }

  @Override
  public boolean isEnabled(PluginFlag flag) {
    return false;
  }

  @Override
  public Optional<Integer> getLimit(PluginFlag flag) {
    return Optional.of(0);
  }

  @Override
  public boolean isLimited(PluginFlag flag) {
    return true;
  }

  @Override
  public void recordUsage(PluginFlag flag, int count) {
  }

  @Override
  public boolean isActive() {
    return false;
  }

  @Override
  public FlagDetails getFlagDetails(PluginFlag flag) {
    return new FlagDetails(false, Optional.of(0), 0);
  }

  @Override
  public LicenseDetails getLicenseDetails() {
    return LicenseDetails.DEFAULT;
  }

  @Override
  public void registerUsage(PluginFlag flag) {
  }

  @Override
  public void releaseUsage(PluginFlag flag) {
  }
}
