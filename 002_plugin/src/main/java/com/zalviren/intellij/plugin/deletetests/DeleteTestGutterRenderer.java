/*
 * Gutter icon renderer whose click action is the delete action it was given, or the platform's
 * default click action when that action is null.
 */
package com.zalviren.intellij.plugin.deletetests;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.psi.PsiElement;

import java.util.Optional;

import javax.annotation.Nullable;

final class DeleteTestGutterRenderer
    extends LineMarkerInfo.LineMarkerGutterIconRenderer<PsiElement> {

  private final Optional<DeleteTestActionBase> action;

  public DeleteTestGutterRenderer(
      DeleteTestLineMarker marker, @Nullable DeleteTestActionBase action) {
    super(marker);
    this.action = Optional.ofNullable(action);
  }

  @Override
  public final AnAction getClickAction() {
    // A null action passed to the constructor becomes an empty Optional, which falls back to the
    // inherited click behaviour.
    if (action.isEmpty()) return super.getClickAction();
    return action.get();
  }
}
