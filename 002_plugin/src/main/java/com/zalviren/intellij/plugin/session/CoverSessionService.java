package com.zalviren.intellij.plugin.session;

import com.zalviren.cover.api.CoverSession;
import com.zalviren.cover.generation.DefaultTestGenerator;
import com.zalviren.cover.generation.TestGenerator;

/**
 * The application's session of the test-generation engine, created with the service on first use.
 */
public final class CoverSessionService {
  public final CoverSession Session = new CoverSession();
  private final TestGenerator testGenerator = new DefaultTestGenerator();

  /** The engine of the newer API. */
  public TestGenerator getTestGenerator() {
    return testGenerator;
  }
}
