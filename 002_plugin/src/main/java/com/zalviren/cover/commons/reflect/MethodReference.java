package com.zalviren.cover.commons.reflect;

import java.util.Map;
import java.util.Set;

/**
 * A method of a class, by JVM names: the binary class name ({@code pkg.Outer$Inner}), the method name
 * ({@code <init>} for a constructor) and the descriptor ({@code (ILjava/lang/String;)V}). Its identifier is
 * {@code pkg.Outer$Inner.method:(ILjava/lang/String;)V}.
 */
public record MethodReference(String className, String methodName, String descriptor) {
  private static final Map<Character, String> PRIMITIVES = Map.of('B', "byte", 'C', "char", 'D', "double",
      'F', "float", 'I', "int", 'J', "long", 'S', "short", 'Z', "boolean", 'V', "void");
  private static final Set<String> PRIMITIVE_NAMES = Set.copyOf(PRIMITIVES.values());

  /** How much of the method's name to show. */
  public enum NameStyle { UNQUALIFIED, QUALIFIED }

  public static MethodReference of(final String jvmClassName, final String methodName, final String descriptor) {
    return new MethodReference(jvmClassName, methodName, descriptor);
  }

  /** Reads an identifier made by {@link #toIdentifier()}. */
  public static MethodReference parse(final String identifier) {
    final int colon = identifier.indexOf(':');
    final int dot = identifier.lastIndexOf('.', colon);
    if (colon < 0 || dot < 0) {
      throw new IllegalArgumentException("Not a method identifier: " + identifier);
    }
    return new MethodReference(
        identifier.substring(0, dot), identifier.substring(dot + 1, colon), identifier.substring(colon + 1));
  }

  public String toIdentifier() {
    return className + "." + methodName + ":" + descriptor;
  }

  public String getClassName() {
    return className;
  }

  /** The class's own name, without its package and outer classes. */
  public String getSimpleClassName() {
    return className.substring(Math.max(className.lastIndexOf('.'), className.lastIndexOf('$')) + 1);
  }

  public String getMethodName() {
    return methodName;
  }

  public String getDescriptor() {
    return descriptor;
  }

  public boolean isConstructor() {
    return "<init>".equals(methodName);
  }

  /** The parameter types as a Javadoc link writes them: {@code (int, String[], Map.Entry)}. */
  public String getPrettyDescriptor() {
    final StringBuilder pretty = new StringBuilder("(");
    int dimensions = 0;
    for (int i = 1; descriptor.charAt(i) != ')'; i++) {
      final char c = descriptor.charAt(i);
      if (c == '[') {
        dimensions++;
        continue;
      }
      if (pretty.length() > 1) {
        pretty.append(", ");
      }
      if (c == 'L') {
        final int end = descriptor.indexOf(';', i);
        pretty.append(descriptor, descriptor.lastIndexOf('/', end) + 1, end);
        i = end;
      } else {
        pretty.append(PRIMITIVES.get(c));
      }
      pretty.append("[]".repeat(dimensions));
      dimensions = 0;
    }
    return pretty.append(')').toString().replace('$', '.');
  }

  /** The method's name and parameter types, after its class's name when qualified. */
  public String getName(final NameStyle style) {
    final String name = (isConstructor() ? getSimpleClassName() : methodName) + getPrettyDescriptor();
    return style == NameStyle.QUALIFIED ? className.replace('$', '.') + "." + name : name;
  }

  public String toDisplayString() {
    return getName(NameStyle.QUALIFIED);
  }

  public ClassReference getOwner() {
    final int dot = className.lastIndexOf('.');
    return new ClassReference(dot < 0 ? "" : className.substring(0, dot), className.substring(dot + 1));
  }

  /** Whether the class is an array type (when this describes a class, with no method). */
  public boolean isArray() {
    return className.startsWith("[") || className.endsWith("[]");
  }

  public boolean isPrimitive() {
    return PRIMITIVE_NAMES.contains(className);
  }

  @Override
  public String toString() {
    return toIdentifier();
  }
}
