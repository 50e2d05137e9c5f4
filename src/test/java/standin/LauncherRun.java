/*
 * Passes the project folder and then the command words to Launcher.run, keeps its return value as
 * the status and keeps what it printed.
 */
package standin;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs the stand-in's launcher as a user would, and keeps what it printed. */
public final class LauncherRun {
  public final int status;
  public final String output;

  private LauncherRun(int status, String output) {
    this.status = status;
    this.output = output;
  }

  public static LauncherRun run(Path projectDir, String... command) {
    final List<String> args = new ArrayList<>();
    args.add(projectDir.toString());
    args.addAll(Arrays.asList(command));
    // The lambda cannot assign a local variable, so the status goes through a one-element array.
    final int[] status = new int[1];
    final String output = Captured.stdout(() -> status[0] = Launcher.run(args.toArray(new String[0])));
    // Printed again because Captured.stdout kept it from reaching the real output.
    System.out.print(output);
    return new LauncherRun(status[0], output);
  }
}
