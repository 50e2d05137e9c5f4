/*
 * Declares a final class with no members, so it offers nothing to call.
 */
package com.zalviren.intellij.plugin.ui.welcome;

public final class WelcomePageUtils {

}
