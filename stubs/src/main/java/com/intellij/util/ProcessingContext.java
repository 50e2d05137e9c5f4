// Stand-in for the IntelliJ platform: what a pattern found while matching, handed on to the completion provider
// (the plugin's patterns keep nothing in it).
package com.intellij.util;

public class ProcessingContext {
}
