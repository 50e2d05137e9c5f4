/*
 * Progress message D002 reporting the detected build tool and, when known, its version.
 */
package com.zalviren.cover.message.detector;

import com.zalviren.cover.commons.dependency.DependencyType;
import com.vdurmont.semver4j.Semver;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/** The build tool of the project and its version. */
public final class BuildEnvironmentDetectedMessage extends ProgressInfoMessage {
  public BuildEnvironmentDetectedMessage(final DependencyType tool, @Nullable final Semver version) {
    // A constant named GRADLE with a null version reads "Gradle detected". UNKNOWN always reads
    // "No build tool detected" and ignores the version.
    super("D002", "Build tool", tool == DependencyType.UNKNOWN ? "No build tool detected"
        : StringUtils.capitalize(tool.name().toLowerCase()) + (version == null ? "" : " " + version) + " detected", null);
  }
}
