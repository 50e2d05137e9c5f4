// Stand-in for the IntelliJ platform: the SDK of every module, the JDK the stand-in runs on; its class roots are
// the JDK's modules. Its home is the running JDK's, unless the IDE's JDK table (options/jdk.table.xml) gives the
// JDK of its name another home.
package standin;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.vfs.VirtualFile;

import java.lang.module.ModuleFinder;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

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
    final Path table = Path.of(PathManager.getConfigPath(), "options", "jdk.table.xml");
    try {
      for (Element jdk : StateStore.children(StateStore.children(DocumentBuilderFactory.newInstance()
          .newDocumentBuilder().parse(table.toFile()).getDocumentElement(), "component").get(0), "jdk")) {
        if (getName().equals(value(jdk, "name"))) {
          return value(jdk, "homePath");
        }
      }
    } catch (Exception e) {
      // no table, or none that can be read
    }
    return System.getProperty("java.home").replace('\\', '/');
  }

  private static String value(Element jdk, String name) {
    return StateStore.children(jdk, name).get(0).getAttribute("value");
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
        .map(name -> new VirtualFile(Path.of(System.getProperty("java.home")), "jrt", name)).collect(Collectors.toList());
  }

  @Override
  public String toString() {
    return getName();
  }
}
