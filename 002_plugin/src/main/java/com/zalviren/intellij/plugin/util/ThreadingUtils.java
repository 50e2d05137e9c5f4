/*
 * Static helpers for running code on the dispatch thread or under the read lock.
 */
package com.zalviren.intellij.plugin.util;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;

import java.util.function.Function;
import java.util.function.Supplier;

public final class ThreadingUtils {
  private ThreadingUtils() {}
  public static <T> T computeOnDispatchThread(Application application, Supplier<T> computation) {
    if (application.isDispatchThread()) {
      return computation.get();
    } else {
      ResultHolder<T> holder = new ResultHolder<>();
      // invokeAndWait blocks until the computation has run, so holder.value is already set when it
      // is returned.
      application.invokeAndWait(() -> holder.value = computation.get());
      return holder.value;
    }
  }

  public static void runOnDispatchThread(Application application, Runnable runnable) {
    if (application.isDispatchThread()) {
      runnable.run();
    } else {
      // Unlike computeOnDispatchThread, this returns at once when called off the dispatch thread,
      // and the runnable runs later.
      application.invokeLater(runnable);
    }
  }

  public static <T> T readAction(Computable<T> action) {
    return ApplicationManager.getApplication().runReadAction(action);
  }

  public static <T, R> Function<T, R> wrapWithReadAction(Function<T, R> fun) {
    Application application = ApplicationManager.getApplication();
    return wrapWithReadAction(application, fun);
  }

  public static <T, R> Function<T, R> wrapWithReadAction(Application application, Function<T, R> fun) {
    // The read lock is taken on each call of the returned function, not when the function is
    // wrapped.
    return t -> application.runReadAction((Computable<R>) () -> fun.apply(t));
  }
}
