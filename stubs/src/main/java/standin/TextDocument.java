// Stand-in for the IntelliJ platform: a document over a text, for a file or made by EditorFactory.
package standin;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

public final class TextDocument implements Document {
  private final StringBuilder text;
  private final VirtualFile file;
  private long stamp;
  private long savedStamp;

  public TextDocument(CharSequence text, VirtualFile file) {
    this.text = new StringBuilder(text.toString().replace("\r\n", "\n").replace('\r', '\n'));
    this.file = file;
  }

  /** The file this document is the text of; null for one made from text. */
  public VirtualFile file() {
    return file;
  }

  public boolean isModified() {
    return stamp != savedStamp;
  }

  public void saved() {
    savedStamp = stamp;
  }

  @Override
  public synchronized String getText() {
    return text.toString();
  }

  @Override
  public synchronized void replaceString(int startOffset, int endOffset, CharSequence replacement) {
    text.replace(startOffset, endOffset, replacement.toString());
    stamp++;
  }
}
