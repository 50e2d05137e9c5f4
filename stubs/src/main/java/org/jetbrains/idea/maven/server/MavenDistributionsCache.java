// Stand-in for IntelliJ's Maven plugin: the Maven a project uses, this machine's: its home is maven.home, MAVEN_HOME
// or the folder above the bin/ of the mvn on the PATH; its version is that of the lib/maven-core jar there.
package org.jetbrains.idea.maven.server;

import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

public final class MavenDistributionsCache {
  private MavenDistributionsCache() {
  }

  public static MavenDistributionsCache getInstance(Project project) {
    return new MavenDistributionsCache();
  }

  public MavenDistribution getMavenDistribution(String workingDirectory) {
    final String configured = System.getProperty("maven.home", System.getenv("MAVEN_HOME"));
    Path home = configured == null ? null : Paths.get(configured);
    for (String folder : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
      if (home == null && !folder.isEmpty() && Files.isRegularFile(Paths.get(folder, "mvn"))) {
        try {
          home = Paths.get(folder, "mvn").toRealPath().getParent().getParent();
        } catch (IOException e) {
          return null;
        }
      }
    }
    try (Stream<Path> jars = home == null ? Stream.empty() : Files.list(home.resolve("lib"))) {
      final Path core = jars.filter(jar -> jar.getFileName().toString().startsWith("maven-core-")).findFirst()
          .orElse(null);
      if (core == null) {
        return null;
      }
      try (ZipFile zip = new ZipFile(core.toFile());
           InputStream in = zip.getInputStream(zip.getEntry("META-INF/maven/org.apache.maven/maven-core/pom.properties"))) {
        final Properties properties = new Properties();
        properties.load(in);
        return new MavenDistribution(properties.getProperty("version"));
      }
    } catch (IOException | NullPointerException e) {
      return null;
    }
  }
}
