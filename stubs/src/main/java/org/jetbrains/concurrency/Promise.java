// Stand-in for the IntelliJ platform: the result of an asynchronous computation.
package org.jetbrains.concurrency;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public interface Promise<T> {
  /** Waits at most this many milliseconds for the result. */
  T blockingGet(int timeout) throws TimeoutException, ExecutionException;
}
