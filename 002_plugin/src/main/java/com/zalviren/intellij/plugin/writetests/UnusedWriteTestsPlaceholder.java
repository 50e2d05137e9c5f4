package com.zalviren.intellij.plugin.writetests;

/**
 * Holds nothing: the place of a collaborator the task no longer uses.
 */
public final class UnusedWriteTestsPlaceholder {
}
