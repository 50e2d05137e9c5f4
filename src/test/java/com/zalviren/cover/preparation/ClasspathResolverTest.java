/*
 * The detect helper builds a classpath of one classes folder followed by jar URLs, asks
 * ClasspathResolver for the JUnit version and maps the result back to a JUnitVersion by prefixing
 * "junit-". The JUnit 5 API jar wins over a JUnit 4 jar, JUnit 4.12 is found among other jars, and
 * an old 4.5 jar or no JUnit jar gives no version.
 */
package com.zalviren.cover.preparation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalviren.tir2jdt.testframeworks.JUnitVersion;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class ClasspathResolverTest {
  private static Optional<JUnitVersion> detect(String... jars) throws MalformedURLException {
    final URL[] urls = new URL[jars.length + 1];
    // The first slot holds the classes folder, so jars start at index 1 and the array is one
    // longer than the jar list.
    urls[0] = new URL("file:/p/target/classes/");
    for (int i = 0; i < jars.length; i++) {
      urls[i + 1] = new URL("file:/m2/" + jars[i]);
    }
    // An empty detection is passed to parse as null; the last two cases expect an empty result.
    return JUnitVersion.parse(ClasspathResolver.detectJUnitVersion(urls).map(v -> "junit-" + v).orElse(null));
  }

  @Test
  void theJUnitVersionComesFromTheJarNamesPreferringTheJUnit5Api() throws MalformedURLException {
    assertEquals(Optional.of(JUnitVersion.JUnit5), detect("junit-4.13.2.jar", "junit-jupiter-api-5.14.2.jar"));
    assertEquals(Optional.of(JUnitVersion.JUnit4point7to12), detect("hamcrest-core-1.3.jar", "junit-4.12.jar"));
    assertEquals(Optional.empty(), detect("junit-4.5.jar"));
    assertEquals(Optional.empty(), detect("commons-lang3-3.17.0.jar"));
  }
}
