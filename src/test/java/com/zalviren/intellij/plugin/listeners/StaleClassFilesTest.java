/*
 * Checks what happens to compiled classes when a source file is renamed through the plugin run.
 * Before each test, Shop.java is written with a public class Shop, a nested class Inner and a
 * second top-level class Cart. When class files have been compiled into target/classes, the rename
 * deletes Shop.class and keeps Cart.class. When there are no class files, the rename still goes
 * through and logs no error.
 */
package com.zalviren.intellij.plugin.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.LauncherRun;

class StaleClassFilesTest {
  @TempDir
  Path project;

  private Path source;

  @BeforeEach
  void writeShop() throws IOException {
    source = Files.createDirectories(project.resolve("src/main/java/demo")).resolve("Shop.java");
    Files.writeString(source, "package demo;\n\npublic class Shop {\n  public Shop() {\n  }\n\n"
        + "  static class Inner {\n  }\n}\n\nclass Cart {\n}\n");
  }

  @Test
  void staleClassFileCleanerDeletesTheRenamedClassFile() {
    final Path classes = project.resolve("target/classes");
    // The JDK compiler returns 0 on success, writing Shop.class, Shop$Inner.class and Cart.class
    // under demo.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(),
        source.toString()));
    final LauncherRun run = LauncherRun.run(project, "rename", "src/main/java/demo/Shop.java", "Store");
    assertEquals(0, run.status);
    assertTrue(run.output.contains("[rename] demo.Shop -> demo.Store, telling StaleClassFileCleaner"), run.output);
    assertFalse(Files.exists(classes.resolve("demo/Shop.class")));
    // Cart is a separate top-level class in the same source file, so the rename leaves its class
    // file in place.
    assertTrue(Files.exists(classes.resolve("demo/Cart.class")));
  }

  @Test
  void classFileDeleterLeavesAProjectWithoutClassFilesAlone() throws IOException {
    final LauncherRun run = LauncherRun.run(project, "rename", "src/main/java/demo/Shop.java", "Store");
    assertEquals(0, run.status);
    assertTrue(run.output.contains("ClassFileDeleter"), run.output);
    assertFalse(run.output.contains("ERROR"), run.output);
    // The rename also renames the constructor, and the old source file no longer exists.
    assertTrue(Files.readString(project.resolve("src/main/java/demo/Store.java")).contains("public Store() {"));
    assertFalse(Files.exists(source));
  }
}
