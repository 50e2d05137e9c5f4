// Stand-in for the IntelliJ platform: what its Maven support reads from a folder's pom.xml (properties and
// dependencies), for the project model.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public final class Pom {
  private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)}");

  private final Map<String, String> properties = new HashMap<>();
  private final List<Element> dependencies = new ArrayList<>();

  private Pom(Path file) {
    if (!Files.isRegularFile(file)) {
      return;
    }
    try {
      final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile())
          .getDocumentElement();
      for (Element group : StateStore.children(root, "properties")) {
        for (Element property : StateStore.children(group, null)) {
          properties.put(property.getTagName(), property.getTextContent().trim());
        }
      }
      properties.put("project.version", text(root, "version"));
      for (Element group : StateStore.children(root, "dependencies")) {
        dependencies.addAll(StateStore.children(group, "dependency"));
      }
    } catch (Exception e) {
      System.out.println("[log] WARN cannot read " + file + ": " + e);
    }
  }

  /** The pom.xml in this folder; empty when there is none. */
  public static Pom of(Path folder) {
    return new Pom(folder.resolve("pom.xml"));
  }

  public String property(String name) {
    return properties.get(name);
  }

  /** The jars of the dependencies found in the local Maven repository. */
  public List<Path> dependencyJars() {
    final Path repository = Paths.get(System.getProperty("maven.repo.local",
        Paths.get(System.getProperty("user.home"), ".m2", "repository").toString()));
    final List<Path> jars = new ArrayList<>();
    for (Element dependency : dependencies) {
      final String group = text(dependency, "groupId");
      final String artifact = text(dependency, "artifactId");
      final String version = text(dependency, "version");
      if (group != null && artifact != null && version != null) {
        final Path jar = repository.resolve(group.replace('.', '/')).resolve(artifact).resolve(version)
            .resolve(artifact + "-" + version + ".jar");
        if (Files.isRegularFile(jar)) {
          jars.add(jar);
        }
      }
    }
    return jars;
  }

  private String text(Element parent, String tag) {
    final List<Element> elements = StateStore.children(parent, tag);
    if (elements.isEmpty()) {
      return null;
    }
    final Matcher matcher = PLACEHOLDER.matcher(elements.get(0).getTextContent().trim());
    final StringBuilder result = new StringBuilder();
    while (matcher.find()) {
      matcher.appendReplacement(result, Matcher.quoteReplacement(
          properties.getOrDefault(matcher.group(1), matcher.group())));
    }
    return matcher.appendTail(result).toString();
  }
}
