/*
 * Value object for a phase transition, holding a tool name, a PhaseStatus and a reason. equals and
 * hashCode are built from all three fields. It also has two static helpers that convert a
 * coverage-status colour map between Color objects and packed ARGB integers, for example for
 * storing settings.
 */
package com.zalviren.intellij.plugin.preferences;

import com.zalviren.cover.api.CoverageStatus;
import com.zalviren.phaser.PhaseStatus;

import java.awt.Color;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class PhaseTransitionInfo {

  public PhaseTransitionInfo(String toolName, PhaseStatus status, CoverSettingsPanel.PhaseTransitionReason reason) {
    this.toolName = toolName;
    this.status = status;
    this.reason = reason;
  }

  @Override
  public String toString() {
    return "PhaseTransitionInfo{" +
        "toolName='" + toolName + '\'' +
        ", status=" + status +
        ", reason=" + reason +
        '}';
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || getClass() != other.getClass()) {
      return false;
    }
    PhaseTransitionInfo that = (PhaseTransitionInfo) other;
    // status is compared by identity. toolName and reason go through Objects.equals, which treats
    // two nulls as equal.
    return Objects.equals(toolName, that.toolName) &&
        status == that.status &&
        Objects.equals(reason, that.reason);
  }

  @Override
  public int hashCode() {
    return Objects.hash(toolName, status, reason);
  }

  /**
   * Unlike the other two fields, toolName is private and not final.
   */
  private String toolName;
  public final PhaseStatus status;
  public final CoverSettingsPanel.PhaseTransitionReason reason;

  /**
   * new Color(int, true) reads the top byte as alpha. For example, 0x80FF0000 becomes red with
   * alpha 128. A null value in the map fails with NullPointerException when it is unboxed.
   */
  public static Map<CoverageStatus, Color> toColors(Map<CoverageStatus, Integer> map) {
    return map
        .entrySet()
        .stream()
        .map(entry -> new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), new Color(entry.getValue(), true)))
        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
  }

  /**
   * getRGB packs alpha into the top byte, so converting to integers and back with toColors keeps
   * transparency. The result is a new map, not a view of the input.
   */
  public static Map<CoverageStatus, Integer> toRgbIntegers(Map<CoverageStatus, Color> map) {
    return map
        .entrySet()
        .stream()
        .map(entry -> new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), entry.getValue().getRGB()))
        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
  }

}
