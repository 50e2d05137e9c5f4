/*
 * Before each test a new temporary folder becomes idea.config.path, and after it the earlier value
 * comes back and the folder is deleted.
 */
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/** Gives each test a fresh IDE config folder (idea.config.path), as a new user has. */
public final class FreshConfig implements BeforeEachCallback, AfterEachCallback {
  /**
   * Set in beforeEach and read in afterEach on the same instance; System.setProperty returns the
   * value it replaces.
   */
  private String previous;
  private Path folder;

  @Override
  public void beforeEach(ExtensionContext context) throws IOException {
    folder = Files.createTempDirectory("config");
    previous = System.setProperty("idea.config.path", folder.toString());
  }

  @Override
  public void afterEach(ExtensionContext context) throws IOException {
    System.setProperty("idea.config.path", previous);
    // The folder goes only after the property is restored, so it is gone once nothing points to
    // it.
    FileUtils.deleteDirectory(folder.toFile());
  }
}
