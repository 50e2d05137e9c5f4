/*
 * Runs a Java executable with -XshowSettings:properties and scrapes two properties from its
 * output. readJvmProperties starts the process and reads every line. It returns a map holding
 * java.vm.name and sun.arch.data.model for each that appears. An IOException becomes a
 * BaseException. Once the process has started, it is destroyed and awaited in every case.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.environment.ServiceStartupIOMessage;
import com.zalviren.cover.utils.ProcessLauncher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JvmProbe {

  private final Path javaPath;
  /**
   * Both patterns allow whitespace before the key and around the equals sign, and they capture the
   * rest of the line. For example, "    java.vm.name = X" yields "X". Any trailing spaces are kept
   * in the capture.
   */
  private static Pattern vmNamePattern = Pattern.compile("\\s*java\\.vm\\.name\\s*=\\s*(.*)");
  private static Pattern dataModelPattern =
      Pattern.compile("\\s*sun\\.arch\\.data\\.model\\s*=\\s*(.*)");

  private JvmProbe(Path javaPath) {
    this.javaPath = javaPath;
  }

  public static JvmProbe create(Path javaPath) {
    return new JvmProbe(javaPath);
  }

  public Map<String, String> readJvmProperties() {
    List<String> arguments = new LinkedList<>();
    // Without a configured path, the bare "java" command is used, and the launching environment
    // resolves it.
    arguments.add(javaPath != null ? javaPath.toString() : "java");
    arguments.add("-XshowSettings:properties");
    // Standard error is merged into standard output, so lines written to either stream are scanned
    // through the single reader below.
    ProcessBuilder processBuilder = ProcessLauncher.ofSystem().rawProcessBuilder(arguments)
        .redirectErrorStream(true);
    Process process = null;
    try {
      process = processBuilder.start();
      BufferedReader reader =
          new BufferedReader(
              new InputStreamReader(process.getInputStream(), Charset.defaultCharset()));
      String currentLine;
      Map<String, String> result = new LinkedHashMap<>();
      // A key seen on several lines keeps its last value because put overwrites. A key never seen
      // is simply absent from the map.
      while ((currentLine = reader.readLine()) != null) {
        Matcher vmNameMatcher = vmNamePattern.matcher(currentLine);
        if (vmNameMatcher.matches()) {
          result.put("java.vm.name", vmNameMatcher.group(1));
        }
        Matcher dataModelMatcher = dataModelPattern.matcher(currentLine);
        if (dataModelMatcher.matches()) {
          result.put("sun.arch.data.model", dataModelMatcher.group(1));
        }
      }
      return result;
    } catch (IOException io) {
      throw new BaseException(new ServiceStartupIOMessage("jvmService", io));
    } finally {
      if (process != null) {
        try {
          // Reading ends at end of stream, and the process is then killed and waited for so it
          // does not keep running. An interrupt during the wait is swallowed.
          process.destroyForcibly().waitFor();
        } catch (InterruptedException ignore) {
          // ignores
        }
      }
    }
  }
}
