// Stand-in for the IntelliJ platform: watches a run's operating-system process once startNotify() is called: its
// output lines go to the listeners (and print as [run] lines), then its termination.
package com.intellij.execution.process;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Key;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProcessHandler {
  private static final Key<?> STDOUT = Key.create("stdout");
  private final Process process;
  private final List<ProcessListener> listeners = new CopyOnWriteArrayList<>();

  public ProcessHandler(Process process) {
    this.process = process;
  }

  public void addProcessListener(ProcessListener listener) {
    listeners.add(listener);
  }

  public void startNotify() {
    listeners.forEach(listener -> listener.startNotified(new ProcessEvent(this, null, 0)));
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      int exitCode = -1;
      try (BufferedReader out = new BufferedReader(
          new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
        for (String line = out.readLine(); line != null; line = out.readLine()) {
          // Each line is also echoed to standard output, which IntelliJ's process handlers don't
          // do.
          System.out.println("[run] " + line);
          final ProcessEvent event = new ProcessEvent(this, line + "\n", 0);
          listeners.forEach(listener -> listener.onTextAvailable(event, STDOUT));
        }
        exitCode = process.waitFor();
      } catch (IOException | InterruptedException e) {
        process.destroy();
      }
      final ProcessEvent end = new ProcessEvent(this, null, exitCode);
      listeners.forEach(listener -> listener.processWillTerminate(end, false));
      listeners.forEach(listener -> listener.processTerminated(end));
    });
  }

  /**
   * Follows the operating-system process, so it can be true before listeners hear
   * processTerminated; IntelliJ's handler turns true only once termination is notified.
   */
  public boolean isProcessTerminated() {
    return !process.isAlive();
  }
}
