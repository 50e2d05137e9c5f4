// Stand-in for the IntelliJ platform: a debugged process (the stand-in debugs none).
package com.intellij.debugger.engine;

public abstract class DebugProcessImpl {
}
