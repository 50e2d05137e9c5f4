// Stand-in for the IntelliJ platform: JVM names of classes and methods, with the types written in the source
// resolved as the file resolves them (imports, the same package, java.lang, primitives; type variables erased).
package com.intellij.debugger.engine;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.type.ArrayType;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.Type;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.ClassUtil;

import java.util.Map;

import standin.JavaFile;
import standin.JavaPsi;

public final class JVMNameUtil {
  private static final Map<String, String> PRIMITIVES = Map.of("boolean", "Z", "byte", "B", "char", "C",
      "short", "S", "int", "I", "long", "J", "float", "F", "double", "D", "void", "V");

  private JVMNameUtil() {
  }

  public static String getClassVMName(PsiClass psiClass) {
    return ClassUtil.getJVMClassName(psiClass);
  }

  public static JVMName getJVMQualifiedName(PsiClass psiClass) {
    return name(getClassVMName(psiClass));
  }

  public static String getJVMMethodName(PsiMethod method) {
    return method.isConstructor() ? "<init>" : method.getName();
  }

  /** The method's descriptor, such as (ILjava/lang/String;)V. */
  public static JVMName getJVMSignature(PsiMethod method) {
    final CallableDeclaration<?> declaration = (CallableDeclaration<?>) ((JavaPsi) method).node();
    final JavaFile file = ((JavaPsi) method).file();
    final StringBuilder signature = new StringBuilder("(");
    final Node owner = declaration.getParentNode().orElse(null);
    if (method.isConstructor() && owner instanceof ClassOrInterfaceDeclaration
        && ((ClassOrInterfaceDeclaration) owner).isInnerClass()) {
      signature.append('L').append(getClassVMName(method.getContainingClass().getContainingClass()).replace('.', '/'))
          .append(';');
    }
    for (Parameter parameter : declaration.getParameters()) {
      signature.append(parameter.isVarArgs() ? "[" : "").append(descriptor(parameter.getType(), file, parameter));
    }
    signature.append(')').append(declaration instanceof MethodDeclaration
        ? descriptor(((MethodDeclaration) declaration).getType(), file, declaration) : "V");
    return name(signature.toString());
  }

  private static String descriptor(Type type, JavaFile file, Node context) {
    if (type instanceof ArrayType) {
      return "[" + descriptor(((ArrayType) type).getComponentType(), file, context);
    } else if (PRIMITIVES.containsKey(type.asString())) {
      return PRIMITIVES.get(type.asString());
    }
    final String name = type instanceof ClassOrInterfaceType
        ? file.resolve(((ClassOrInterfaceType) type).getNameWithScope(), context) : "java.lang.Object";
    return "L" + name.replace('.', '/') + ";";
  }

  /**
   * The process argument is ignored here, and the text is fixed when the name is made, whereas the
   * platform can look some class names up in the debugged process.
   */
  private static JVMName name(String text) {
    return new JVMName() {
      @Override
      public String getName(DebugProcessImpl process) {
        return text;
      }

      @Override
      public String getDisplayName(DebugProcessImpl process) {
        return text;
      }

      @Override
      public String toString() {
        return text;
      }
    };
  }
}
