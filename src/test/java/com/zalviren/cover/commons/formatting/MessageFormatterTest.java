/*
 * Checks how the formatter of the IntelliJ plugin context renders a message and how BaseException
 * classifies the message it carries. The formatter gives a title, a code, an HTML long description
 * with extra text appended after a line break, and a plain log line that starts with the code and
 * title. The second test covers messageInstanceOf with several classes, with null and with a
 * throwable that is not a BaseException. It also shows that a message changed after its exception
 * was built still changes getMessage.
 */
package com.zalviren.cover.commons.formatting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.environment.JdkNotFoundMessage;
import com.zalviren.cover.message.internalexception.CombinedJavaParsingMessage;
import com.zalviren.cover.message.internalexception.InternalMessage;
import com.zalviren.cover.message.internalexception.UnexpectedMessage;
import com.zalviren.cover.message.licensing.ExpiredLicenseMessage;
import com.zalviren.cover.message.licensing.LicenseMessage;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class MessageFormatterTest {
  private final MessageFormatter formatter = FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();

  @Test
  void messageIsFormattedIntoTitleAndDescription() {
    final JdkNotFoundMessage message = new JdkNotFoundMessage(Path.of("/opt/jdk<17>"), List.of(Path.of("/opt/jdk<17>")));
    assertEquals("JDK not found", formatter.formatTitle(message));
    assertEquals("E003", formatter.formatCode(message));
    // In the HTML description the angle brackets of the path become &lt; and &gt; and the extra
    // text is joined after a br tag without escaping; the log message below keeps the raw
    // characters.
    assertEquals("No JDK was found in /opt/jdk&lt;17&gt; (looked for bin/java in [/opt/jdk&lt;17&gt;]).<br><b>Fix</b>",
        formatter.longDescription(message, "<b>Fix</b>"));
    assertEquals("E003 JDK not found: No JDK was found in /opt/jdk<17> (looked for bin/java in [/opt/jdk<17>]).",
        formatter.formatLogMessage(message));
  }

  @Test
  void exceptionsAreSortedByTheirMessage() {
    final BaseException unexpected = new BaseException(new UnexpectedMessage("context", new IllegalStateException()));
    // The result is true when at least one of the listed message classes matches.
    assertTrue(BaseException.messageInstanceOf(unexpected, LicenseMessage.class, InternalMessage.class));
    assertFalse(BaseException.messageInstanceOf(new BaseException(new ExpiredLicenseMessage()), InternalMessage.class));
    // A null throwable, or one that is not a BaseException, yields false instead of throwing.
    assertFalse(BaseException.messageInstanceOf(null, InternalMessage.class));
    assertFalse(BaseException.messageInstanceOf(new IllegalStateException(), InternalMessage.class));
    assertTrue(unexpected.getBaseMessage().hasCause(IllegalStateException.class));

    final CombinedJavaParsingMessage parsing = new CombinedJavaParsingMessage("line 3");
    final BaseException thrown = new BaseException(parsing);
    // withTestAtFault is called after the exception was built, yet getMessage includes its text,
    // so the message text is taken when getMessage is read.
    parsing.withTestAtFault("+ @Test void broken(");
    assertTrue(thrown.getMessage().endsWith("line 3\nChange at fault:\n+ @Test void broken("), thrown.getMessage());
  }
}
