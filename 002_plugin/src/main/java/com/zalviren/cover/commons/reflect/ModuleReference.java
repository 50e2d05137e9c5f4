package com.zalviren.cover.commons.reflect;

import java.nio.file.Path;
import java.util.Objects;

/**
 * A module of an open project, by its name, the project file and the project's location hash: the key under
 * which the product finds a module (older callers read the name and project file under other field names).
 */
public final class ModuleReference {
  public final String moduleName;
  public final String name;
  public final String Name;
  public final String projectFileUri;
  public final String Project;
  private final String locationHash;

  public ModuleReference(final String moduleName, final Path projectFile, final String locationHash) {
    this.moduleName = moduleName;
    this.name = moduleName;
    this.Name = moduleName;
    this.projectFileUri = projectFile.toUri().toString();
    this.Project = projectFileUri;
    this.locationHash = locationHash;
  }

  public ModuleReference(final String moduleName, final Path projectFile) {
    this(moduleName, projectFile, "");
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof ModuleReference
        && moduleName.equals(((ModuleReference) other).moduleName)
        && projectFileUri.equals(((ModuleReference) other).projectFileUri)
        && locationHash.equals(((ModuleReference) other).locationHash);
  }

  @Override
  public int hashCode() {
    return Objects.hash(moduleName, projectFileUri, locationHash);
  }

  @Override
  public String toString() {
    return moduleName + " in " + projectFileUri;
  }
}
