// Stand-in for the IntelliJ platform: the indexing state; the stand-in never indexes, so it is never dumb.
package com.intellij.openapi.project;

import com.intellij.openapi.util.Computable;

public class DumbService {
  private static final DumbService instance = new DumbService();

  public static DumbService getInstance(Project project) {
    return instance;
  }

  public void waitForSmartMode() {
  }

  public <T> T runReadActionInSmartMode(Computable<T> computable) {
    return computable.compute();
  }

  public void runReadActionInSmartMode(Runnable runnable) {
    runnable.run();
  }
}
