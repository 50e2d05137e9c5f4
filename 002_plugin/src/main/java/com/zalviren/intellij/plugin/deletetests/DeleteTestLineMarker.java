/*
 * Line marker that covers the whole text range of the given element. It takes its icon and tooltip
 * from the icon type, sits right-aligned and has no navigation handler. It hands its action to a
 * DeleteTestGutterRenderer so that clicking the icon runs that action.
 */
package com.zalviren.intellij.plugin.deletetests;

import com.zalviren.intellij.plugin.deletetests.icons.DeleteTestIconType;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.psi.PsiElement;

import javax.annotation.Nullable;

final class DeleteTestLineMarker extends LineMarkerInfo<PsiElement> {

  private final DeleteTestActionBase action;

  public DeleteTestLineMarker(
      PsiElement psiElement, DeleteTestIconType iconType, @Nullable DeleteTestActionBase action) {
    // The arguments are the element, its range, the icon, a tooltip provider that ignores its
    // argument, a null navigation handler, the alignment and the accessible-name supplier.
    super(
        psiElement,
        psiElement.getTextRange(),
        iconType.getIcon(),
        e -> iconType.getHint(),
        null,
        GutterIconRenderer.Alignment.RIGHT,
        () -> "Ability to delete a method");
    this.action = action;
  }

  /**
   * A new renderer is built on each call, always carrying the same stored action, which may be
   * null.
   */
  @Override
  public final GutterIconRenderer createGutterRenderer() {
    return new DeleteTestGutterRenderer(this, action);
  }
}
