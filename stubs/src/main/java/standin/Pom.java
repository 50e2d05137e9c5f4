// Stand-in for the IntelliJ platform: what its Maven support reads from a folder's pom.xml (properties and
// dependencies), for the project model, and the jars of dependencies with theirs from the local Maven repository.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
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

  /** The jars of the dependencies found in the local Maven repository, with those they depend on. */
  public List<Path> dependencyJars() {
    final List<String[]> coordinates = new ArrayList<>();
    for (Element dependency : dependencies) {
      coordinates.add(new String[] {text(dependency, "groupId"), text(dependency, "artifactId"),
          text(dependency, "version")});
    }
    return jars(coordinates);
  }

  /**
   * The jars of group/artifact/version coordinates found in the local Maven repository, then those of their compile
   * and runtime dependencies, nearest first, at the version each pom names; one not found there is left out.
   */
  public static List<Path> jars(List<String[]> coordinates) {
    final Path repository = Paths.get(System.getProperty("maven.repo.local",
        Paths.get(System.getProperty("user.home"), ".m2", "repository").toString()));
    final List<Path> jars = new ArrayList<>();
    final Set<String> seen = new HashSet<>();
    final Deque<String[]> queue = new ArrayDeque<>(coordinates);
    while (!queue.isEmpty()) {
      final String[] next = queue.poll();
      if (next[0] == null || next[1] == null || next[2] == null || !seen.add(next[0] + ":" + next[1])) {
        continue;
      }
      final Path folder = repository.resolve(next[0].replace('.', '/')).resolve(next[1]).resolve(next[2]);
      final Path jar = folder.resolve(next[1] + "-" + next[2] + ".jar");
      if (Files.isRegularFile(jar)) {
        jars.add(jar);
        final Pom pom = new Pom(folder.resolve(next[1] + "-" + next[2] + ".pom"));
        for (Element dependency : pom.dependencies) {
          final String scope = pom.text(dependency, "scope");
          if ((scope == null || scope.equals("compile") || scope.equals("runtime"))
              && !"true".equals(pom.text(dependency, "optional"))) {
            queue.add(new String[] {pom.text(dependency, "groupId"), pom.text(dependency, "artifactId"),
                pom.text(dependency, "version")});
          }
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
          Objects.requireNonNullElse(properties.get(matcher.group(1)), matcher.group())));
    }
    return matcher.appendTail(result).toString();
  }
}
