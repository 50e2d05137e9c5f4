package com.zalviren.intellij.plugin.testmaintenance;

import com.intellij.codeInsight.daemon.GutterName;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.psi.PsiElement;

import icons.CoverPluginIcons;

import javax.annotation.Nullable;
import javax.swing.Icon;

/**
 * The test-maintenance gutter icons, as a kind the gutter settings switch on and off. It is off unless the user
 * turns it on; while it is on, the delete-test icons step aside for it. The maintenance markers themselves are not
 * part of this plugin, so it marks nothing.
 */
public class TestMaintenanceMarkerProvider extends LineMarkerProviderDescriptor {
  private static final String GUTTER_NAME = "Test maintenance";

  private final String name;
  private final Icon icon;

  /** A provider with this gutter name and icon; null for the default ones. */
  public TestMaintenanceMarkerProvider(@Nullable final String name, @Nullable final Icon icon) {
    this.name = name == null ? GUTTER_NAME : name;
    this.icon = icon == null ? CoverPluginIcons.DIFFBLUE_ICON : icon;
  }

  @Override
  @GutterName
  public String getName() {
    return name;
  }

  @Override
  @Nullable
  public Icon getIcon() {
    return icon;
  }

  @Override
  public boolean isEnabledByDefault() {
    return false;
  }

  @Override
  @Nullable
  public LineMarkerInfo<?> getLineMarkerInfo(final PsiElement element) {
    return null;
  }
}
