package standin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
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
    final PrintStream original = System.out;
    final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
    try {
      final int status = Launcher.run(args.toArray(new String[0]));
      return new LauncherRun(status, captured.toString(StandardCharsets.UTF_8));
    } finally {
      System.setOut(original);
      System.out.print(captured.toString(StandardCharsets.UTF_8));
    }
  }
}
