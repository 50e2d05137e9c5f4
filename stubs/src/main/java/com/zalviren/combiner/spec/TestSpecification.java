// Stand-in for the test-generation engine: one test method for a test class, and the edit (a line diff) that puts
// it into the test class's text: the whole class when the file is empty, else the missing imports and the method
// before the class's last closing brace (renamed when the class already has a method of its name).
package com.zalviren.combiner.spec;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.ChangeDelta;
import com.github.difflib.patch.Chunk;
import com.github.difflib.patch.Patch;
import com.zalviren.combiner.patch.TestCombination;
import com.zalviren.cover.commons.reflect.MethodReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class TestSpecification extends TestCombination {
  private final String packageName;
  private final String testSimpleName;
  private final Set<String> imports;
  private final String methodName;
  private final String methodSource;
  private final List<MethodReference> targetMethods;
  private String writtenName;

  /** The method source is indented for a class body, without a line end at its end. */
  public TestSpecification(String packageName, String testSimpleName, Set<String> imports, String methodName,
                           String methodSource, List<MethodReference> targetMethods) {
    this.packageName = packageName;
    this.testSimpleName = testSimpleName;
    this.imports = new TreeSet<>(imports);
    this.methodName = methodName;
    this.methodSource = methodSource;
    this.targetMethods = List.copyOf(targetMethods);
    this.writtenName = methodName;
  }

  public String getTestClassName() {
    return packageName.isEmpty() ? testSimpleName : packageName + "." + testSimpleName;
  }

  public List<MethodReference> getTargetMethods() {
    return targetMethods;
  }

  /** The line diff from the existing text to one holding the test; for a blank text, one change of all of it. */
  public Patch<String> toPatch(String existing) {
    final List<String> source = Arrays.asList(existing.split("\n", -1));
    final List<String> target = Arrays.asList(merge(existing).split("\n", -1));
    if (!existing.isBlank()) {
      return DiffUtils.diff(source, target);
    }
    final Patch<String> patch = new Patch<>();
    patch.addDelta(new ChangeDelta<>(new Chunk<>(0, source), new Chunk<>(0, target)));
    return patch;
  }

  @Override
  public Patch<String> createPatch(String original) {
    return toPatch(original);
  }

  @Override
  public List<String> getCreatedTests() {
    return List.of(getTestClassName() + "." + writtenName + ":()V");
  }

  private String merge(String existing) {
    writtenName = methodName;
    for (int i = 2; existing.contains(" " + writtenName + "("); i++) {
      writtenName = methodName + i;
    }
    final String method = methodSource.replace(" " + methodName + "(", " " + writtenName + "(");
    if (existing.isBlank()) {
      return (packageName.isEmpty() ? "" : "package " + packageName + ";\n\n") + String.join("\n", imports)
          + "\n\npublic class " + testSimpleName + " {\n" + method + "\n}\n";
    }
    final List<String> lines = new ArrayList<>(Arrays.asList(existing.split("\n", -1)));
    int end = lines.size() - 1;
    while (end > 0 && !lines.get(end).trim().startsWith("}")) {
      end--;
    }
    lines.add(end, method);
    if (end > 0 && !lines.get(end - 1).isBlank() && !lines.get(end - 1).trim().equals("{")) {
      lines.add(end, "");
    }
    int at = 0;
    for (int i = 0; i < lines.size(); i++) {
      if (lines.get(i).startsWith("import ") || lines.get(i).startsWith("package ") && at == 0) {
        at = i + 1;
      }
    }
    for (String line : imports) {
      if (!lines.contains(line)) {
        lines.add(at++, line);
      }
    }
    return String.join("\n", lines);
  }
}
