// Stand-in for the IntelliJ platform: a graph.
package com.intellij.util.graph;

public interface Graph<Node> extends InboundSemiGraph<Node> {
}
