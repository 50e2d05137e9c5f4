// Stand-in for the IntelliJ platform: a graph seen through its nodes.
package com.intellij.util.graph;

import java.util.Collection;

public interface InboundSemiGraph<Node> {
  Collection<Node> getNodes();
}
