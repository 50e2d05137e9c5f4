// Stand-in for the IntelliJ platform: thrown when an index is used while indexing (never, here).
package com.intellij.openapi.project;

public class IndexNotReadyException extends RuntimeException {
}
