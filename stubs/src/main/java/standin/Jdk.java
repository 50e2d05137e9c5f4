// Stand-in for the IntelliJ platform: the SDK of every module, the JDK the stand-in runs on; its class roots are
// the JDK's modules.
package standin;

import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.vfs.VirtualFile;

import java.lang.module.ModuleFinder;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

public final class Jdk implements Sdk {
  public static final Jdk INSTANCE = new Jdk();

  private Jdk() {
  }

  @Override
  public String getName() {
    return String.valueOf(Runtime.version().feature());
  }

  @Override
  public String getHomePath() {
    return System.getProperty("java.home").replace('\\', '/');
  }

  @Override
  public String getVersionString() {
    return "java version \"" + System.getProperty("java.version") + "\"";
  }

  @Override
  public SdkTypeId getSdkType() {
    return JavaSdk.getInstance();
  }

  /** The JDK's modules, as jrt roots. */
  public List<VirtualFile> classRoots() {
    return ModuleFinder.ofSystem().findAll().stream().map(module -> module.descriptor().name()).sorted()
        .map(name -> new VirtualFile(Path.of(getHomePath()), "jrt", name)).collect(Collectors.toList());
  }

  @Override
  public String toString() {
    return getName();
  }
}
