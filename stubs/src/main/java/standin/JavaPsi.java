// Stand-in for the IntelliJ platform: the PSI of a Java file. Each element wraps a JavaParser node, or a token, with
// its range in the file's text; tokens, whitespace and comments are leaves, so findElementAt finds them. A doc
// comment belongs to the declaration it documents.
package standin;

import com.github.javaparser.JavaToken;
import com.github.javaparser.TokenRange;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.comments.JavadocComment;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.Name;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.SimpleName;
import com.github.javaparser.ast.nodeTypes.NodeWithModifiers;
import com.github.javaparser.ast.nodeTypes.NodeWithSimpleName;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.EmptyStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.ast.stmt.SynchronizedStmt;
import com.github.javaparser.ast.stmt.TryStmt;
import com.github.javaparser.ast.type.Type;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEmptyStatement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class JavaPsi extends PsiBase {
  private static final Pattern INLINE_TAG = Pattern.compile("\\{@[^}]*}");
  private static final Pattern BLOCK_TAG = Pattern.compile("\\n\\s*\\*?\\s*@\\w");

  JavaFile file;
  final Node node;
  int start;
  int end;
  JavaPsi parent;
  final List<JavaPsi> children = new ArrayList<>();
  private final int generation;

  JavaPsi(Project project, JavaFile file, Node node, int start, int end) {
    super(project);
    this.file = file;
    this.node = node;
    this.start = start;
    this.end = end;
    this.generation = file == null ? 0 : file.generation;
  }

  /** The JavaParser node of the element; null for a token. */
  public Node node() {
    return node;
  }

  public JavaFile file() {
    return file;
  }

  @Override
  public PsiElement getParent() {
    return parent;
  }

  @Override
  public PsiElement[] getChildren() {
    return children.toArray(new PsiElement[0]);
  }

  @Override
  public PsiFile getContainingFile() {
    return file;
  }

  @Override
  public String getText() {
    return file.text.substring(start, end);
  }

  @Override
  public TextRange getTextRange() {
    return new TextRange(start, end);
  }

  @Override
  public int getTextOffset() {
    final PsiElement name = children.stream()
        .filter(child -> child instanceof Identifier && node instanceof NodeWithSimpleName
            && child.node == ((NodeWithSimpleName<?>) node).getName())
        .findFirst().orElse(null);
    return name != null ? name.getTextRange().getStartOffset() : start;
  }

  @Override
  public PsiElement findElementAt(int offset) {
    return at(start + offset);
  }

  private JavaPsi at(int offset) {
    if (offset < start || offset >= end) {
      return null;
    }
    for (JavaPsi child : children) {
      if (child.start <= offset && offset < child.end) {
        return child.at(offset);
      }
    }
    return this;
  }

  @Override
  public boolean isValid() {
    return generation == file.generation && file.isValid();
  }

  /** Deletes the element's text from the document, then parses the file again. */
  @Override
  public void delete() {
    if (!isValid()) {
      throw new com.intellij.psi.PsiInvalidElementAccessException(this);
    }
    file.edit(start, end, "");
  }

  @Override
  public String toString() {
    final String kind = getClass().getInterfaces().length == 0 ? "PsiElement"
        : getClass().getInterfaces()[0].getSimpleName();
    return this instanceof PsiNamedElement ? kind + ":" + ((PsiNamedElement) this).getName() : kind;
  }

  <T> List<T> kids(Class<T> type) {
    return children.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
  }

  String name() {
    return node instanceof NodeWithSimpleName ? ((NodeWithSimpleName<?>) node).getNameAsString() : null;
  }

  /** Adds the node's children between two tokens: child nodes as elements, the other tokens as leaves. */
  void fill(Node parentNode, JavaToken from, JavaToken to, Map<JavaToken, Integer> offsets) {
    final Map<JavaToken, Node> starts = new IdentityHashMap<>();
    final List<Node> nodes = new ArrayList<>(parentNode.getChildNodes());
    javadoc(parentNode).ifPresent(nodes::add);
    for (Node child : nodes) {
      final JavaToken first = first(child);
      if (first != null && child.getTokenRange().isPresent() && (starts.get(first) == null
          || offsets.get(last(child)) > offsets.get(last(starts.get(first))))) {
        starts.put(first, child);
      }
    }
    final int limit = offsets.get(to) + to.getText().length();
    for (JavaToken token = from; token != null && offsets.get(token) < limit;
        token = token.getNextToken().orElse(null)) {
      final Node child = starts.get(token);
      if (child != null && child != parentNode) {
        add(element(file, child, offsets));
        token = last(child);
      } else {
        leaf(token, offsets.get(token));
      }
    }
  }

  static JavaPsi element(JavaFile file, Node node, Map<JavaToken, Integer> offsets) {
    final int start = offsets.get(first(node));
    final int end = offsets.get(last(node)) + last(node).getText().length();
    final Node parent = node.getParentNode().orElse(null);
    final JavaPsi element;
    if (node instanceof SimpleName) {
      return new Identifier(file, node, start, end);
    } else if (node instanceof Modifier) {
      return new Token(file, node, start, end);
    } else if (node instanceof JavadocComment) {
      return doc(file, node, start, end);
    } else if (node instanceof ObjectCreationExpr && ((ObjectCreationExpr) node).getAnonymousClassBody().isPresent()) {
      element = new Anonymous(file, node, start, end);
    } else if (node instanceof TypeDeclaration) {
      element = new Cls(file, node, start, end);
    } else if (node instanceof CallableDeclaration) {
      element = new Method(file, node, start, end);
    } else if (node instanceof Parameter || node instanceof VariableDeclarator) {
      element = new Variable(file, node, start, end);
    } else if (node instanceof AnnotationExpr) {
      element = new Annotation(file, node, start, end);
    } else if (node instanceof BlockStmt && (!(parent instanceof Statement) || parent instanceof TryStmt
        || parent instanceof SynchronizedStmt)) {
      element = new Block(file, node, start, end);
    } else if (node instanceof EmptyStmt) {
      element = new Empty(file, node, start, end);
    } else if (node instanceof Statement) {
      element = new Stmt(file, node, start, end);
    } else if (node instanceof MethodCallExpr) {
      element = new Call(file, node, start, end);
    } else if (node instanceof NameExpr || node instanceof FieldAccessExpr) {
      element = new Reference(file, node, start, end);
    } else if (node instanceof Expression) {
      element = new Expr(file, node, start, end);
    } else if (node instanceof Type) {
      element = new TypeElement(file, node, start, end);
    } else if (node instanceof Name) {
      element = new CodeReference(file, node, start, end);
    } else {
      element = new JavaPsi(file.getProject(), file, node, start, end);
    }
    element.fill(node, first(node), last(node), offsets);
    return element;
  }

  private void leaf(JavaToken token, int offset) {
    final int length = token.getText().length();
    final JavaPsi last = children.isEmpty() ? null : children.get(children.size() - 1);
    if (length == 0) {
      return;
    } else if (token.getCategory().isWhitespace() && last instanceof WhiteSpace && last.end == offset) {
      last.end += length;
    } else if (token.getCategory().isWhitespace()) {
      add(new WhiteSpace(file, offset, offset + length));
    } else if (token.getCategory().isComment()) {
      add(token.getText().startsWith("/**") ? doc(file, null, offset, offset + length)
          : new Comment(file, offset, offset + length));
    } else if (token.getCategory().isIdentifier()) {
      add(new Identifier(file, null, offset, offset + length));
    } else {
      add(new Token(file, null, offset, offset + length));
    }
  }

  /** A doc comment, its text and inline tags as children. */
  private static JavaPsi doc(JavaFile file, Node node, int start, int end) {
    final DocComment doc = new DocComment(file, node, start, end);
    final Matcher matcher = INLINE_TAG.matcher(file.text).region(start, end);
    int offset = start;
    while (matcher.find()) {
      doc.piece(offset, matcher.start());
      doc.piece(matcher.start(), matcher.end());
      offset = matcher.end();
    }
    doc.piece(offset, end);
    return doc;
  }

  void add(JavaPsi child) {
    child.parent = this;
    children.add(child);
  }

  static JavaToken first(Node node) {
    return javadoc(node).map(JavaPsi::first)
        .orElse(node.getTokenRange().map(TokenRange::getBegin).orElse(null));
  }

  static JavaToken last(Node node) {
    return node.getTokenRange().get().getEnd();
  }

  private static java.util.Optional<Node> javadoc(Node node) {
    return node instanceof BodyDeclaration ? node.getComment().filter(JavadocComment.class::isInstance)
        .filter(comment -> comment.getTokenRange().isPresent()).map(Node.class::cast) : java.util.Optional.empty();
  }

  /** A class or method declaration: its name, enclosing class, modifiers and doc comment. */
  abstract static class Member extends JavaPsi {
    Member(JavaFile file, Node node, int start, int end) {
      super(file.getProject(), file, node, start, end);
    }

    public String getName() {
      return name();
    }

    public PsiClass getContainingClass() {
      return parent instanceof PsiClass ? (PsiClass) parent : null;
    }

    public PsiModifierList getModifierList() {
      return new Modifiers(this);
    }

    public PsiDocComment getDocComment() {
      return kids(PsiDocComment.class).stream().filter(doc -> ((JavaPsi) doc).node != null).findFirst().orElse(null);
    }
  }

  /** A class, interface, enum, record or annotation type. */
  public static class Cls extends Member implements PsiClass {
    Cls(JavaFile file, Node node, int start, int end) {
      super(file, node, start, end);
    }

    @Override
    public String getQualifiedName() {
      if (this instanceof PsiAnonymousClass || !(parent instanceof Cls || parent instanceof JavaFile)) {
        return null;
      }
      final String outer = parent instanceof Cls ? ((Cls) parent).getQualifiedName() : file.getPackageName();
      return outer == null ? null : outer.isEmpty() ? getName() : outer + "." + getName();
    }

    @Override
    public PsiMethod[] getMethods() {
      return kids(PsiMethod.class).toArray(new PsiMethod[0]);
    }

    @Override
    public PsiMethod[] getAllMethods() {
      final List<PsiMethod> methods = new ArrayList<>(Arrays.asList(getMethods()));
      // Only the extends and implements clauses of classes and interfaces are followed here, so an
      // enum or record gets just its own methods, and a class without an extends clause gets none
      // from java.lang.Object, unlike IntelliJ, whose list also holds inherited Object methods.
      if (node instanceof ClassOrInterfaceDeclaration) {
        final ClassOrInterfaceDeclaration declaration = (ClassOrInterfaceDeclaration) node;
        Stream.concat(declaration.getExtendedTypes().stream(), declaration.getImplementedTypes().stream())
            .map(type -> JavaPsiFacade.getInstance(project).findClass(
                file.resolve(type.getNameWithScope(), node).replace('$', '.'), GlobalSearchScope.allScope(project)))
            .filter(Objects::nonNull).forEach(type -> methods.addAll(Arrays.asList(type.getAllMethods())));
      }
      return methods.toArray(new PsiMethod[0]);
    }

    @Override
    public PsiClass[] getInnerClasses() {
      return kids(PsiClass.class).toArray(new PsiClass[0]);
    }
  }

  /** An anonymous class: the class body of an object creation. */
  public static final class Anonymous extends Cls implements PsiAnonymousClass {
    Anonymous(JavaFile file, Node node, int start, int end) {
      super(file, node, start, end);
    }

    @Override
    public String getName() {
      return null;
    }
  }

  /** A method or constructor. */
  public static final class Method extends Member implements PsiMethod {
    Method(JavaFile file, Node node, int start, int end) {
      super(file, node, start, end);
    }

    @Override
    public boolean isConstructor() {
      return node instanceof ConstructorDeclaration;
    }

    @Override
    public PsiCodeBlock getBody() {
      return kids(PsiCodeBlock.class).stream().findFirst().orElse(null);
    }
  }

  /** A parameter, field or local variable. */
  public static final class Variable extends JavaPsi implements PsiVariable {
    Variable(JavaFile file, Node node, int start, int end) {
      super(file.getProject(), file, node, start, end);
    }

    @Override
    public String getName() {
      return name();
    }

    @Override
    public PsiModifierList getModifierList() {
      return new Modifiers(node instanceof VariableDeclarator ? parent : this);
    }
  }

  /** The modifiers and annotations of a declaration, seen from it (not a child of it). */
  static final class Modifiers extends JavaPsi implements PsiModifierList {
    private final JavaPsi owner;

    Modifiers(JavaPsi owner) {
      // The list has an empty range at the declaration's start and is not among the owner's
      // children, whereas in IntelliJ the modifier list is a child element spanning the written
      // modifiers and annotations.
      super(owner.getProject(), owner.file, owner.node, owner.start, owner.start);
      this.owner = owner;
      this.parent = owner;
    }

    @Override
    public boolean hasModifierProperty(String name) {
      // Only modifiers written in the source count here; IntelliJ also reports implicit ones, such
      // as public and abstract for an interface's abstract methods.
      return owner.node instanceof NodeWithModifiers && ((NodeWithModifiers<?>) owner.node).getModifiers().stream()
          .anyMatch(modifier -> modifier.getKeyword().asString().equals(name));
    }

    @Override
    public PsiAnnotation[] getAnnotations() {
      return owner.kids(PsiAnnotation.class).toArray(new PsiAnnotation[0]);
    }
  }

  /** An annotation. */
  static final class Annotation extends JavaPsi implements PsiAnnotation {
    Annotation(JavaFile file, Node node, int start, int end) {
      super(file.getProject(), file, node, start, end);
    }

    @Override
    public String getQualifiedName() {
      return file.resolve(((AnnotationExpr) node).getNameAsString(), node).replace('$', '.');
    }
  }

  /** A block of statements: a body, or the block of a try or synchronized statement. */
  static final class Block extends JavaPsi implements PsiCodeBlock {
    Block(JavaFile file, Node node, int start, int end) {
      super(file.getProject(), file, node, start, end);
    }

    @Override
    public PsiStatement[] getStatements() {
      return kids(PsiStatement.class).toArray(new PsiStatement[0]);
    }
  }

  /** A statement. */
  static class Stmt extends JavaPsi implements PsiStatement {
    Stmt(JavaFile file, Node node, int start, int end) {
      super(file.getProject(), file, node, start, end);
    }
  }

  /** An empty statement. */
  static final class Empty extends Stmt implements PsiEmptyStatement {
    Empty(JavaFile file, Node node, int start, int end) {
      super(file, node, start, end);
    }
  }

  /** An expression. */
  static class Expr extends JavaPsi implements PsiExpression {
    Expr(JavaFile file, Node node, int start, int end) {
      super(file.getProject(), file, node, start, end);
    }
  }

  /** A method call. */
  static final class Call extends Expr implements PsiMethodCallExpression {
    Call(JavaFile file, Node node, int start, int end) {
      super(file, node, start, end);
    }

    /** The called method's name with its qualifier: a view of the call, not a child of it. */
    @Override
    public PsiReferenceExpression getMethodExpression() {
      final Reference reference = new Reference(file, node, start, getTextOffset() + name().length());
      reference.parent = this;
      return reference;
    }
  }

  /** A name used as an expression. */
  static final class Reference extends Expr implements PsiReferenceExpression {
    Reference(JavaFile file, Node node, int start, int end) {
      super(file, node, start, end);
    }

    @Override
    public String getReferenceName() {
      return name();
    }
  }

  /** A name of a package or type, as in package and import declarations. */
  static final class CodeReference extends JavaPsi implements PsiJavaCodeReferenceElement {
    CodeReference(JavaFile file, Node node, int start, int end) {
      super(file.getProject(), file, node, start, end);
    }

    @Override
    public String getReferenceName() {
      return ((Name) node).getIdentifier();
    }
  }

  /** A type written in the source. */
  static final class TypeElement extends JavaPsi implements PsiTypeElement {
    TypeElement(JavaFile file, Node node, int start, int end) {
      super(file.getProject(), file, node, start, end);
    }
  }

  /** A keyword, separator, operator or literal. */
  static class Token extends JavaPsi implements com.intellij.psi.PsiJavaToken {
    Token(JavaFile file, Node node, int start, int end) {
      super(file.getProject(), file, node, start, end);
    }

    @Override
    public IElementType getTokenType() {
      // Only a semicolon maps to a JavaTokenType constant here; any other token gets a new type
      // named by its text, which equals no JavaTokenType constant, unlike IntelliJ, where each
      // keyword, separator and operator has its own constant.
      return ";".equals(getText()) ? JavaTokenType.SEMICOLON : new IElementType(getText());
    }
  }

  /** An identifier. */
  static final class Identifier extends Token implements PsiIdentifier {
    Identifier(JavaFile file, Node node, int start, int end) {
      super(file, node, start, end);
    }
  }

  /** White space. */
  static final class WhiteSpace extends JavaPsi implements PsiWhiteSpace {
    WhiteSpace(JavaFile file, int start, int end) {
      super(file.getProject(), file, null, start, end);
    }
  }

  /** A comment. */
  static final class Comment extends JavaPsi implements PsiComment {
    Comment(JavaFile file, int start, int end) {
      super(file.getProject(), file, null, start, end);
    }
  }

  /** A doc comment. */
  static final class DocComment extends JavaPsi implements PsiDocComment {
    DocComment(JavaFile file, Node node, int start, int end) {
      super(file.getProject(), file, node, start, end);
    }

    void piece(int from, int to) {
      if (from < to) {
        add(new JavaPsi(project, file, null, from, to));
      }
    }

    @Override
    public PsiElement[] getDescriptionElements() {
      final Matcher tag = BLOCK_TAG.matcher(file.text).region(start, end);
      final int limit = tag.find() ? tag.start() : end;
      // Pieces are raw text ranges that keep the opening of the comment and its leading asterisks,
      // and the last piece kept can run past the first block tag; IntelliJ leaves out the comment
      // start, end and leading asterisks and stops before the first tag.
      return children.stream().filter(child -> child.start < limit).toArray(PsiElement[]::new);
    }
  }
}
