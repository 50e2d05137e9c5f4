package standin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

/** What code printed, as the stand-in's IDE log, notifications and dialogs print one line each. */
public final class Captured {
  private Captured() {
  }

  public static String stdout(Runnable code) {
    return stdout(code, text -> true);
  }

  /** What the code printed, and then other threads, until the text is complete (five seconds at most). */
  public static String stdout(Runnable code, Predicate<String> complete) {
    final PrintStream original = System.out;
    final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
    try {
      code.run();
      for (int i = 0; i < 50 && !complete.test(captured.toString(StandardCharsets.UTF_8)); i++) {
        Launcher.onEdt(() -> null);
        Thread.sleep(100);
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } finally {
      System.setOut(original);
    }
    return captured.toString(StandardCharsets.UTF_8);
  }
}
