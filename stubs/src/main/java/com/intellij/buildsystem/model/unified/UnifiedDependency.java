// Stand-in for the IntelliJ platform: a dependency as build systems share it: coordinates and scope.
package com.intellij.buildsystem.model.unified;

public class UnifiedDependency {
  private final UnifiedCoordinates coordinates;
  private final String scope;

  public UnifiedDependency(String groupId, String artifactId, String version, String scope) {
    this.coordinates = new UnifiedCoordinates(groupId, artifactId, version);
    this.scope = scope;
  }

  public UnifiedCoordinates getCoordinates() {
    return coordinates;
  }

  public String getScope() {
    return scope;
  }

  @Override
  public String toString() {
    return coordinates.getGroupId() + ":" + coordinates.getArtifactId() + ":" + coordinates.getVersion()
        + (scope == null ? "" : ":" + scope);
  }
}
