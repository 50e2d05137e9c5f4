// Stand-in for the IntelliJ platform: a file or folder on disk (java.nio), or the root of a jar or JDK module.
package com.intellij.openapi.vfs;

import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.openapi.fileTypes.FileType;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class VirtualFile {
  private static final FileType UNKNOWN = () -> "UNKNOWN";
  private static final Map<String, Charset> CHARSETS = new ConcurrentHashMap<>();

  private final Path path;
  private final String protocol;
  private final String entry;

  /** A file of the local file system. */
  public VirtualFile(Path path) {
    this(path, "file", null);
  }

  /** A root inside an archive or the JDK image, such as jar:///lib/a.jar!/ or jrt:///jdk!/java.base. */
  public VirtualFile(Path path, String protocol, String entry) {
    this.path = path.toAbsolutePath().normalize();
    this.protocol = protocol;
    this.entry = entry;
  }

  public String getName() {
    return entry != null && !entry.isEmpty() ? entry : path.getFileName() == null ? "" : path.getFileName().toString();
  }

  public String getExtension() {
    final String name = getName();
    return name.lastIndexOf('.') < 0 ? null : name.substring(name.lastIndexOf('.') + 1);
  }

  public String getPath() {
    return path.toString().replace('\\', '/') + (entry == null ? "" : "!/" + entry);
  }

  /**
   * Symlinks stay unresolved, unlike IntelliJ's canonical path.
   */
  public String getCanonicalPath() {
    return getPath();
  }

  public String getUrl() {
    return protocol + "://" + getPath();
  }

  public Path toNioPath() {
    return path;
  }

  public boolean isDirectory() {
    // An archive or JDK root is no directory here; in IntelliJ it is one, holding its entries.
    return entry == null && Files.isDirectory(path);
  }

  public boolean exists() {
    return Files.exists(path);
  }

  /**
   * Reads the disk each call; IntelliJ's flag changes only after a file system refresh.
   */
  public boolean isValid() {
    return exists();
  }

  public FileType getFileType() {
    // Only .java has a file type; IntelliJ's registered types are not consulted.
    return "java".equals(getExtension()) ? JavaFileType.INSTANCE : UNKNOWN;
  }

  /** The file's encoding, UTF-8 unless set. */
  public Charset getCharset() {
    return CHARSETS.getOrDefault(getUrl(), StandardCharsets.UTF_8);
  }

  public void setCharset(Charset charset) {
    CHARSETS.put(getUrl(), charset);
  }

  public VirtualFile getParent() {
    return entry != null || path.getParent() == null ? null : new VirtualFile(path.getParent());
  }

  public VirtualFile[] getChildren() {
    if (!isDirectory()) {
      return new VirtualFile[0];
    }
    try (Stream<Path> children = Files.list(path)) {
      return children.sorted().map(VirtualFile::new).toArray(VirtualFile[]::new);
    } catch (IOException e) {
      return new VirtualFile[0];
    }
  }

  public VirtualFile findChild(String name) {
    return findFileByRelativePath(name);
  }

  public VirtualFile findFileByRelativePath(String relativePath) {
    final Path child = path.resolve(relativePath);
    // Nothing is found under an archive or JDK root, where IntelliJ finds entries.
    return entry == null && Files.exists(child) ? new VirtualFile(child) : null;
  }

  public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
    return new VirtualFile(Files.createDirectories(path.resolve(name)));
  }

  public VirtualFile createChildData(Object requestor, String name) throws IOException {
    return new VirtualFile(Files.createFile(path.resolve(name)));
  }

  public byte[] contentsToByteArray() throws IOException {
    return Files.readAllBytes(path);
  }

  public void delete(Object requestor) throws IOException {
    if (isDirectory()) {
      for (VirtualFile child : getChildren()) {
        child.delete(requestor);
      }
    }
    Files.delete(path);
  }

  /** Renames the file on disk; returns the renamed file (this one stands for a file that is gone). */
  public VirtualFile rename(Object requestor, String newName) throws IOException {
    return new VirtualFile(Files.move(path, path.resolveSibling(newName)));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof VirtualFile && ((VirtualFile) o).getUrl().equals(getUrl());
  }

  @Override
  public int hashCode() {
    return getUrl().hashCode();
  }

  @Override
  public String toString() {
    return getUrl();
  }
}
