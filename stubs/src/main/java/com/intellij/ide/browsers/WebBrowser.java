// Stand-in for the IntelliJ platform: a configured web browser.
package com.intellij.ide.browsers;

public interface WebBrowser {
}
