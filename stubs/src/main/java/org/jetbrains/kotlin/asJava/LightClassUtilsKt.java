// Stand-in for the IntelliJ platform: the Java view of Kotlin classes; the stand-in parses no Kotlin, so there are
// no Kotlin classes to view.
package org.jetbrains.kotlin.asJava;

import org.jetbrains.kotlin.asJava.classes.KtLightClass;
import org.jetbrains.kotlin.psi.KtClassOrObject;

public final class LightClassUtilsKt {
  private LightClassUtilsKt() {
  }

  public static KtLightClass toLightClass(KtClassOrObject declaration) {
    return null;
  }
}
