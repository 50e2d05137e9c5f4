/*
 * A fluent builder over a single GridBagConstraints. Each setter writes fields and returns this,
 * so calls chain, and build returns a copy.
 */
package com.zalviren.intellij.plugin.toolWindow;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Builds the {@link GridBagConstraints} of a component, one property at a time.
 */
public final class GridBagBuilder {
  /**
   * Values persist between builds, so one builder can produce several similar constraints by
   * changing only what differs.
   */
  private final GridBagConstraints constraints = new GridBagConstraints();

  public GridBagBuilder setGridPosition(final int x, final int y) {
    constraints.gridx = x;
    constraints.gridy = y;
    return this;
  }

  public GridBagBuilder setGridWidth(final int width) {
    constraints.gridwidth = width;
    return this;
  }

  public GridBagBuilder setWeights(final double x, final double y) {
    constraints.weightx = x;
    constraints.weighty = y;
    return this;
  }

  public GridBagBuilder setFill(final int fill) {
    constraints.fill = fill;
    return this;
  }

  public GridBagBuilder setAnchor(final int anchor) {
    constraints.anchor = anchor;
    return this;
  }

  public GridBagBuilder setInsets(final int top, final int left, final int bottom, final int right) {
    constraints.insets = new Insets(top, left, bottom, right);
    return this;
  }

  /**
   * Internal padding, added to the component's minimum size; the insets, by contrast, add space
   * outside the component.
   */
  public GridBagBuilder setPadding(final int x, final int y) {
    constraints.ipadx = x;
    constraints.ipady = y;
    return this;
  }

  public GridBagConstraints build() {
    // Returns a clone so later setter calls do not change constraints already handed to a layout.
    return (GridBagConstraints) constraints.clone();
  }
}
