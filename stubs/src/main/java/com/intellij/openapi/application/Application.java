// Stand-in for the IntelliJ platform: the application, its services (applicationService in plugin.xml,
// state kept under PathManager.getConfigPath()/options), the event dispatch thread and the pooled threads.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Computable;

import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import standin.Services;

public class Application implements ComponentManager {
  private final Services services =
      new Services("applicationService", Paths.get(PathManager.getConfigPath(), "options"), this);
  private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
    final Thread thread = new Thread(runnable, "ApplicationImpl pooled thread");
    thread.setDaemon(true);
    return thread;
  });
  private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();
  private volatile boolean disposed;

  @Override
  public <T> T getService(Class<T> serviceClass) {
    return services.get(serviceClass);
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }

  public boolean isDispatchThread() {
    return SwingUtilities.isEventDispatchThread();
  }

  public boolean isUnitTestMode() {
    return false;
  }

  public void invokeLater(Runnable runnable) {
    SwingUtilities.invokeLater(runnable);
  }

  public void invokeAndWait(Runnable runnable) {
    if (isDispatchThread()) {
      runnable.run();
    } else {
      standin.Launcher.onEdt(() -> {
        runnable.run();
        return null;
      });
    }
  }

  public Future<?> executeOnPooledThread(Runnable runnable) {
    return pool.submit(runnable);
  }

  public void runReadAction(Runnable runnable) {
    runnable.run();
  }

  public <T> T runReadAction(Computable<T> computable) {
    return computable.compute();
  }

  public synchronized void runWriteAction(Runnable runnable) {
    runnable.run();
  }

  /** The stand-in's own application-wide component of this type, made on first use. */
  @SuppressWarnings("unchecked")
  public <T> T component(Class<T> type, Supplier<T> factory) {
    if (!components.containsKey(type)) {
      components.putIfAbsent(type, factory.get());
    }
    return (T) components.get(type);
  }

  /** Saves the services' states and disposes them, as the IDE does on exit. */
  public void exit() {
    services.close();
    disposed = true;
    pool.shutdown();
  }
}
