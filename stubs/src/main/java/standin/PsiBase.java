// Stand-in for the IntelliJ platform: what PSI elements share; elements without text (directories, packages) keep
// these defaults.
package standin;

import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

public abstract class PsiBase implements PsiElement {
  protected final Project project;

  protected PsiBase(Project project) {
    this.project = project;
  }

  @Override
  public Project getProject() {
    return project;
  }

  @Override
  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

  @Override
  public PsiElement[] getChildren() {
    return new PsiElement[0];
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @Override
  public String getText() {
    return null;
  }

  @Override
  public TextRange getTextRange() {
    return null;
  }

  @Override
  public int getTextOffset() {
    return -1;
  }

  @Override
  public PsiElement findElementAt(int offset) {
    return null;
  }

  @Override
  public boolean isValid() {
    // Always true in this stub; in IntelliJ an element reports false once what it stands for is
    // deleted or invalidated.
    return true;
  }

  @Override
  public void delete() {
    throw new IncorrectOperationException("cannot delete " + this);
  }
}
