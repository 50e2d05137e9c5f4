package com.zalviren.cover.licensing.client;

import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.licensing.ExpiredLicenseMessage;
import com.zalviren.cover.message.licensing.LicenseFileNotFoundMessage;
import com.zalviren.cover.message.licensing.LicenseHardwareIdMessage;
import com.zalviren.cover.message.licensing.LicenseNotActiveMessage;
import com.zalviren.cover.message.licensing.OfflineLicenseNotActivatedMessage;
import com.zalviren.cover.utils.CoverPaths;

import java.util.Optional;

import javax.annotation.Nullable;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A session with the licence server about this machine's licence. Failures are {@link BaseException}s carrying a
 * licensing message. The default methods are the checks the plugin makes before it writes tests, and older names of
 * the abstract ones.
 */
public interface PluginState extends AutoCloseable {
  @Override
  void close();

  /** Loads the stored licence and has the server verify it. */
  void connect();

  void connectViaProxy(String host, int port, String user, String password, SSLSocketFactory socketFactory,
      X509TrustManager manager, HostnameVerifier verifier);

  void activate(String key);

  void refresh();

  void deactivate();

  void clearLicense();

  ValidityStatus getValidityStatus();

  boolean isEnabled(PluginFlag flag);

  Optional<Integer> getLimit(PluginFlag flag);

  boolean isLimited(PluginFlag flag);

  void recordUsage(PluginFlag flag, int count);

  boolean isActive();

  FlagDetails getFlagDetails(PluginFlag flag);

  LicenseDetails getLicenseDetails();

  /** Activates the Community Edition; its key, which needs e-mail verification, or null. */
  @Nullable
  String activateCommunityEdition();

  void registerUsage(PluginFlag flag);

  void releaseUsage(PluginFlag flag);

  default ValidityStatus getValidity() {
    return getValidityStatus();
  }

  default ValidityStatus getStatus() {
    return getValidityStatus();
  }

  default boolean isAllowed(final PluginFlag flag) {
    return isEnabled(flag);
  }

  default boolean isFlagEnabled(final PluginFlag flag) {
    return isEnabled(flag);
  }

  default void validate() {
    connect();
  }

  /** Connects, then fails unless the licence is valid. */
  default void verify() {
    connect();
    if (getValidityStatus() != ValidityStatus.VALID) {
      throw new BaseException(new LicenseNotActiveMessage());
    }
  }

  /** Connects, then fails unless a licence is stored and active on this machine. */
  default void verifyActivation() {
    connect();
    if (getValidityStatus() == ValidityStatus.ABSENT) {
      throw new BaseException(new LicenseFileNotFoundMessage(CoverPaths.licenseDirectory()));
    }
    if (!isActive()) {
      throw new BaseException(
          isEnabled(PluginFlag.OFFLINE_MODE) ? new OfflineLicenseNotActivatedMessage() : new LicenseNotActiveMessage());
    }
  }

  /** Fails when the licence is not active on this machine (activated on another one). */
  default void verifyHardwareId() {
    if (getValidityStatus() == ValidityStatus.INACTIVE) {
      throw new BaseException(new LicenseHardwareIdMessage());
    }
  }

  default void verifyExpiry() {
    if (getValidityStatus() == ValidityStatus.EXPIRED) {
      throw new BaseException(new ExpiredLicenseMessage());
    }
  }

  /** Whether the licence asks that no error reports leave the machine (offline licences). */
  default boolean isReportingRestricted() {
    return isEnabled(PluginFlag.OFFLINE_MODE);
  }
}
