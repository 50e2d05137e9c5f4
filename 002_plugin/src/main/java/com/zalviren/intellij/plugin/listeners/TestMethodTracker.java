package com.zalviren.intellij.plugin.listeners;

import com.zalviren.cover.commons.reflect.MethodGroup;
import com.zalviren.cover.phase.Phase;
import com.zalviren.cover.phase.TestMethodResults;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Support Results reporting by tracking results from available methods.
 * Results are indirectly saved to the same map between writes.
 */
public final class TestMethodTracker {

  private final Map<String, TestMethodResults> resultsByMethod = new HashMap<>();
  private final Set<String> trackedMethods = new HashSet<>();

  /**
   * Mark outcome as tracked.
   */
  public void markTracked(final MethodGroup method) {
    this.trackedMethods.add(methodKey(method));
  }

  /**
   * Whether a method has not been tracked yet.
   */
  public boolean isNew(final MethodGroup method) {
    return !this.trackedMethods.contains(methodKey(method));
  }

  /**
   * Attach tracked results to a fresh outcome, creating them on first use.
   */
  public void attachResults(final Phase result) {
    final String key = methodKey(result.reference());
    if (!this.resultsByMethod.containsKey(key)) {
      final TestMethodResults results = new TestMethodResults();
      this.resultsByMethod.put(key, results);
      result.setResults(results);

    } else {
      result.setResults(this.resultsByMethod.get(key));
    }
  }

  /**
   * Forget methods in a class so that if it is visited again they will be new.
   */
  public void forgetClass(final String className) {
    final String prefix = className + ".";
    this.resultsByMethod.entrySet().removeIf(e -> e.getKey().startsWith(prefix));
    this.trackedMethods.removeIf(e -> e.startsWith(prefix));
  }

  private String methodKey(final MethodGroup method) {
    return method.getClassName() + "." + method.getRepresentativeMethod().getMethodName();
  }

  public MethodCounts summarize(final String fullyQualifiedName) {
    final MethodCounts summary = new MethodCounts();
    this.resultsByMethod.entrySet().stream()
        .filter(e -> e.getKey().startsWith(fullyQualifiedName + "."))
        .forEach(e -> {
          summary.addRemoved(e.getValue().count(TestMethodResults.Status.REMOVED));
          summary.addUnchanged(e.getValue().count(TestMethodResults.Status.UNCHANGED));
          summary.addUpdated(e.getValue().count(TestMethodResults.Status.UPDATED));
          summary.addAdded(e.getValue().count(TestMethodResults.Status.NEW));
        });
    return summary;
  }
}
