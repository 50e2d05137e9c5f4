/*
 * Detects the project's build tool and its version from IDE settings and stores them as facts in
 * the detection state. detect first decides between Gradle, Maven and unknown on the event
 * dispatch thread. It then looks up the version for that tool, again on that thread, and parses it
 * loosely as a semantic version. Gradle versions come from resolveGradleVersion, which, depending
 * on the distribution type, reads the bundled Gradle build receipt, the local Gradle home or the
 * wrapper's distributionUrl. The resolved-environment flag is always set and the tool home is
 * always marked unknown.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.dependency.DependencyType;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.detection.DetectionFacts;
import com.zalviren.cover.detection.detectors.Detector;
import com.zalviren.cover.message.detector.BuildEnvironmentDetectedMessage;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.vdurmont.semver4j.Semver;
import com.vdurmont.semver4j.SemverException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Properties;

import javax.annotation.Nullable;

import org.gradle.util.internal.DefaultGradleVersion;
import org.jetbrains.annotations.VisibleForTesting;
import org.jetbrains.idea.maven.project.MavenProjectsManager;
import org.jetbrains.idea.maven.server.MavenDistribution;
import org.jetbrains.idea.maven.server.MavenDistributionsCache;
import org.jetbrains.plugins.gradle.service.GradleInstallationManager;
import org.jetbrains.plugins.gradle.settings.DistributionType;
import org.jetbrains.plugins.gradle.settings.GradleProjectSettings;
import org.jetbrains.plugins.gradle.settings.GradleSettings;
import org.jetbrains.plugins.gradle.util.GradleUtil;

public final class BuildEnvironmentDetector extends Detector {

  private final Project project;
  private final ProjectActionRunner projectSettings;

  public BuildEnvironmentDetector(Project project, ProjectActionRunner projectSettings) {
    // All four facts declared here are written by detect.
    super(
        builder().withFacts(new Fact<?>[] {
          DetectionFacts.BUILD_TOOL_HOME,
          DetectionFacts.BUILD_TOOL,
          DetectionFacts.BUILD_TOOL_VERSION,
          DetectionFacts.BUILD_ENVIRONMENT_RESOLVED
        }));
    this.project = project;
    this.projectSettings = projectSettings;
  }

  @Nullable
  @VisibleForTesting
  final String resolveGradleVersion(GradleProjectSettings settings) {
    // Settings without a distribution type yield no version.
    final DistributionType distributionType = settings.getDistributionType();
    if (distributionType == null) {
      return null;
    }
    final String gradleHome = settings.getGradleHome();
    // Computed before the switch for every type, though only LOCAL and DEFAULT_WRAPPED use it.
    String version = GradleInstallationManager.getGradleVersion(gradleHome);
    switch (distributionType) {
      case BUNDLED:
        return getBundledGradleVersion();
      case LOCAL:
        return version;
      case DEFAULT_WRAPPED:
        if (version != null) {
          return version;
        }
        // Without a version from the Gradle home, the version is cut out of the wrapper
        // distribution path. For the path /distributions/gradle-7.6-bin.zip, the file name is
        // gradle-7.6-bin.zip, the text after the last gradle- is 7.6-bin.zip, and the text before
        // its last dash is 7.6.
        String wrapperPath = getDistributionPath(settings.getExternalProjectPath());
        if (wrapperPath == null) {
          return null;
        }
        String filename = StringUtil.substringAfterLast(wrapperPath, "/");
        if (filename == null) {
          return null;
        }
        String wrapperVersionDash = StringUtil.substringAfterLast(filename, "gradle-");
        if (wrapperVersionDash == null) {
          return null;
        }
        int dashIndex = wrapperVersionDash.lastIndexOf('-');
        // A dash at index 0, as in -bin.zip, or no dash at all leaves no version text, so null is
        // returned.
        if (dashIndex <= 0) {
          return null;
        }
        return wrapperVersionDash.substring(0, dashIndex);
      default:
        return null;
    }
  }

  @Nullable
  @VisibleForTesting
  private static String getDistributionPath(@Nullable String projectPath) {
    // Finds the wrapper properties file for the project path and returns the path part of its
    // distributionUrl. It returns null when there is no file, the URL is empty, or reading or URI
    // parsing fails.
    final Path propertiesPath =
        GradleUtil.findDefaultWrapperPropertiesFile(projectPath);
    if (propertiesPath == null) {
      return null;
    }
    try (InputStream inputStream = Files.newInputStream(propertiesPath)) {
      Properties properties = new Properties();
      properties.load(inputStream);
      final String distroProp = properties.getProperty("distributionUrl");
      if (!distroProp.isEmpty()) {
        URI distroURI = new URI(distroProp);
        return distroURI.getPath();
      }
    } catch (URISyntaxException | IOException e) {
      // fall through
    }
    return null;
  }

  @Nullable
  private static String getBundledGradleVersion() {
    // Reads versionNumber from the Gradle build receipt found through the class that holds the
    // Gradle version. It returns null when that resource is absent or cannot be read.
    URL version = DefaultGradleVersion.class.getResource("/org/gradle/build-receipt.properties");
    if (version == null) {
      return null;
    }
    try {
      URLConnection connection = version.openConnection();
      // Turning off caches makes this read use its own connection rather than a cached one for the
      // same resource.
      connection.setUseCaches(false);
      try (InputStream inputStream = connection.getInputStream()) {
        Properties versionProperties = new Properties();
        versionProperties.load(inputStream);
        return versionProperties.get("versionNumber").toString();
      }
    } catch (IOException ignored) {
      // fall through
    }
    return null;
  }

  @Override
  protected final void detect(FactStore state, Object uncast) {
    Detector.Result result = (Detector.Result) uncast;

    Computable<DependencyType> lookupBuildType =
        () -> {
          // We currently lookup if the project is gradle based, else
          // we are Maven if the project is Maven enabled or finally, we declare we
          // have detected an unknown build system if neither is the case.
          DependencyType buildType;
          // Gradle is chosen over Maven whenever the project has any linked Gradle project
          // settings, so a project set up for both counts as Gradle.
          if (!GradleSettings.getInstance(project).getLinkedProjectsSettings().isEmpty()) {
            buildType = DependencyType.GRADLE;
          } else if (MavenProjectsManager.getInstance(project).isMavenizedProject()) {
            buildType = DependencyType.MAVEN;
          } else {
            buildType = DependencyType.UNKNOWN;
          }
          return buildType;
        };
    // Both lookups go through computeOnEdt, so IDE settings are read on the event dispatch thread
    // and the result is handed back to this method.
    final DependencyType buildToolType = projectSettings.computeOnEdt(lookupBuildType);
    DetectionFacts.BUILD_TOOL.set(state, buildToolType);

    Computable<String> lookupBuildToolVersion =
        () -> {

          // Fetch the version based on the detected build type or return null if no version was fetched.
          String buildToolVersion;

          if (buildToolType.isMaven()) {
            MavenDistributionsCache mavenCache = MavenDistributionsCache.getInstance(project);
            // The Maven cache is asked for a distribution with a null argument, and a missing
            // distribution gives a null version.
            MavenDistribution mavenDistribution = mavenCache.getMavenDistribution(null);

            // Attempt to resolve the Maven version (will return 'null' if it cannot be resolved).
            buildToolVersion = mavenDistribution != null ? mavenDistribution.getVersion() : null;

          } else if (buildToolType.isGradle()) {
            GradleSettings gradleSettings = GradleSettings.getInstance(project);

            // Attempt to extract gradle version from the linked project settings
            // If there are multiple take the first in sorted order and if no version can be resolved, return null.
            buildToolVersion = gradleSettings.getLinkedProjectsSettings().
                    stream()
                    .map(this::resolveGradleVersion)
                    .filter(Objects::nonNull)
                    .sorted()
                    .distinct()
                    .findFirst()
                    .orElse(null);
          } else {
            buildToolVersion = null;
          }
          return buildToolVersion;
        };
    String resolvedVersion = projectSettings.computeOnEdt(lookupBuildToolVersion);

    // A missing or unparsable version leaves the version fact empty.
    try {
      // LOOSE parsing accepts short versions such as 7.6 that lack a patch number.
      DetectionFacts.BUILD_TOOL_VERSION.set(
          state, new Semver(resolvedVersion, Semver.SemverType.LOOSE));
    } catch (SemverException | NullPointerException e) {
      DetectionFacts.BUILD_TOOL_VERSION.setEmpty(state);
    }

    // Update the build state with the discovered build environment information
    DetectionFacts.BUILD_ENVIRONMENT_RESOLVED.set(state, Boolean.TRUE);
    // The tool home is never looked up here and is always marked unknown.
    DetectionFacts.BUILD_TOOL_HOME.setUnknown(state);

    // The progress message carries the detected type and the parsed version, or null when the
    // version fact was left empty.
    result.reportProgress(
        DetectionFacts.BUILD_TOOL,
        new BuildEnvironmentDetectedMessage(
            buildToolType, DetectionFacts.BUILD_TOOL_VERSION.get(state).orElse(null)));
  }

}
