// Stand-in for the IntelliJ platform: the PSI of a Java file, parsed with JavaParser from its document's text.
// commit() parses the text again after the document changed; PSI changes edit the document, then parse it again.
package standin;

import com.github.javaparser.JavaParser;
import com.github.javaparser.JavaToken;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.nodeTypes.NodeWithTypeParameters;
import com.github.javaparser.ast.stmt.LocalClassDeclarationStmt;
import com.github.javaparser.ast.type.TypeParameter;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public final class JavaFile extends JavaPsi implements PsiJavaFile {
  private static final ParserConfiguration CONFIGURATION =
      new ParserConfiguration().setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_21);
  private static final Set<String> PRIMITIVES =
      Set.of("boolean", "byte", "char", "short", "int", "long", "float", "double", "void");

  private final Document document;
  private final String name;
  private final VirtualFile virtualFile;
  private CompilationUnit unit;
  String text = "";
  int generation;

  public JavaFile(Project project, VirtualFile virtualFile, Document document, String name) {
    super(project, null, null, 0, 0);
    this.file = this;
    this.virtualFile = virtualFile;
    this.document = document;
    this.name = name;
    parse();
  }

  private synchronized void parse() {
    text = document.getText();
    generation++;
    children.clear();
    end = text.length();
    unit = new JavaParser(CONFIGURATION).parse(text).getResult().orElse(null);
    // JavaParser gives no tree for text with a syntax error, so such a file has no children and no
    // classes; IntelliJ's parser always builds a tree and marks the errors in it.
    if (unit == null || unit.getTokenRange().isEmpty()) {
      return;
    }
    JavaToken head = unit.getTokenRange().get().getBegin();
    while (head.getPreviousToken().isPresent()) {
      head = head.getPreviousToken().get();
    }
    final Map<JavaToken, Integer> offsets = new IdentityHashMap<>();
    int offset = 0;
    JavaToken tail = head;
    for (JavaToken token = head; token != null; token = token.getNextToken().orElse(null)) {
      offsets.put(token, offset);
      offset += token.getText().length();
      tail = token;
    }
    // When the tokens' lengths do not add up to the text's length their offsets would not match
    // the document, so no children are filled; IntelliJ's PSI always covers the whole text.
    if (offset == text.length()) {
      fill(unit, head, tail, offsets);
    }
  }

  public Document document() {
    return document;
  }

  /** Parses the document's text again if it changed. */
  public void commit() {
    if (!document.getText().equals(text)) {
      parse();
    }
  }

  /** Replaces a range of the text in the document, then parses it again. */
  public void edit(int from, int to, String replacement) {
    commit();
    document.replaceString(from, to, replacement);
    parse();
  }

  @Override
  public String getName() {
    return virtualFile != null ? virtualFile.getName() : name;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return virtualFile;
  }

  /** The file's directory. */
  @Override
  public PsiElement getParent() {
    return virtualFile == null ? null : PsiManager.getInstance(project).findDirectory(virtualFile.getParent());
  }

  @Override
  public boolean isValid() {
    return virtualFile == null || virtualFile.exists();
  }

  @Override
  public PsiClass[] getClasses() {
    return kids(PsiClass.class).toArray(new PsiClass[0]);
  }

  @Override
  public String getPackageName() {
    return unit == null ? "" : unit.getPackageDeclaration().map(p -> p.getNameAsString()).orElse("");
  }

  @Override
  public String toString() {
    return "PsiJavaFile:" + getName();
  }

  /**
   * The binary name (Outer$Inner) of a type written in this file, found as javac would: type parameters (erased),
   * classes of the file, single-type imports, the same package, java.lang, on-demand imports; else it is taken to be
   * in the same package.
   */
  public String resolve(String written, Node context) {
    final String name = written.replaceAll("<.*>", "").trim();
    if (PRIMITIVES.contains(name)) {
      return name;
    }
    final int dot = name.indexOf('.');
    final String first = dot < 0 ? name : name.substring(0, dot);
    final String rest = dot < 0 ? "" : name.substring(dot).replace('.', '$');
    for (Node node = context; node != null; node = node.getParentNode().orElse(null)) {
      if (node instanceof NodeWithTypeParameters) {
        for (TypeParameter parameter : ((NodeWithTypeParameters<?>) node).getTypeParameters()) {
          if (parameter.getNameAsString().equals(first)) {
            return parameter.getTypeBound().isEmpty() ? "java.lang.Object"
                : resolve(parameter.getTypeBound().get(0).getNameWithScope(), node.getParentNode().orElse(null));
          }
        }
      }
    }
    if (unit == null) {
      return name;
    }
    for (TypeDeclaration<?> type : unit.findAll(TypeDeclaration.class)) {
      if (type.getNameAsString().equals(first) && binaryName(type) != null) {
        return binaryName(type) + rest;
      }
    }
    for (ImportDeclaration declaration : unit.getImports()) {
      if (!declaration.isAsterisk() && !declaration.isStatic() && declaration.getName().getIdentifier().equals(first)) {
        return binary(declaration.getNameAsString()) + rest;
      }
    }
    final String samePackage = getPackageName().isEmpty() ? first : getPackageName() + "." + first;
    if (exists(samePackage)) {
      return samePackage + rest;
    } else if (exists("java.lang." + first)) {
      return "java.lang." + first + rest;
    }
    for (ImportDeclaration declaration : unit.getImports()) {
      if (declaration.isAsterisk() && !declaration.isStatic() && exists(declaration.getNameAsString() + "." + first)) {
        return declaration.getNameAsString() + "." + first + rest;
      }
    }
    // A name found by none of the steps above is taken to be in the file's package, where javac
    // would report that it cannot find the symbol.
    return dot > 0 && Character.isLowerCase(first.charAt(0)) ? binary(name) : samePackage + rest;
  }

  /** a.b.Outer.Inner as a.b.Outer$Inner: names after the first capitalized one are nested classes. */
  private static String binary(String qualifiedName) {
    final StringBuilder result = new StringBuilder();
    boolean inType = false;
    for (String part : qualifiedName.split("\\.")) {
      result.append(result.length() == 0 ? "" : inType ? "$" : ".").append(part);
      inType |= Character.isUpperCase(part.charAt(0));
    }
    return result.toString();
  }

  private boolean exists(String qualifiedName) {
    try {
      Class.forName(qualifiedName, false, JavaFile.class.getClassLoader());
      return true;
    } catch (ClassNotFoundException | LinkageError e) {
      return JavaPsiFacade.getInstance(project).findClass(qualifiedName, GlobalSearchScope.allScope(project)) != null;
    }
  }

  private String binaryName(TypeDeclaration<?> type) {
    final Node parent = type.getParentNode().orElse(null);
    if (parent instanceof TypeDeclaration) {
      final String outer = binaryName((TypeDeclaration<?>) parent);
      return outer == null ? null : outer + "$" + type.getNameAsString();
    }
    return parent instanceof LocalClassDeclarationStmt || !(parent instanceof CompilationUnit) ? null
        : getPackageName().isEmpty() ? type.getNameAsString() : getPackageName() + "." + type.getNameAsString();
  }
}
