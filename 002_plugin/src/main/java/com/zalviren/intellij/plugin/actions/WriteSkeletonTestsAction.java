package com.zalviren.intellij.plugin.actions;

/**
 * "Write Skeleton Tests": as {@link WriteTestsAction}, writing only the skeletons of the tests.
 */
public class WriteSkeletonTestsAction extends WriteTestsAction {
  public WriteSkeletonTestsAction() {
    super(true);
  }
}
