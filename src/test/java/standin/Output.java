package standin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Keeps what the code run prints, as a user of the stand-in reads it. */
public final class Output {
  private Output() {
  }

  public static String of(Runnable code) {
    final PrintStream original = System.out;
    final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
    try {
      code.run();
    } finally {
      System.setOut(original);
    }
    final String output = captured.toString(StandardCharsets.UTF_8);
    System.out.print(output);
    return output;
  }
}
