package com.zalviren.intellij.plugin.session;

import com.zalviren.cover.api.CoverSession;

/**
 * The application's session of the test-generation engine, created with the service on first use.
 */
public final class CoverSessionService {
  public final CoverSession Session = new CoverSession();
}
