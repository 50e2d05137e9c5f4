// Stand-in for the test-generation engine: its core, shared by both API generations. For a method (identifier
// pkg.Cls.m:(I)V) it loads the class through the given class loader, calls the method with default arguments
// (0, false, "") on a new instance (public or package no-argument constructor) or statically, and writes one JUnit 4
// or 5 test method asserting what it saw: the value returned, or the exception thrown.
package standin.engine;

import com.zalviren.combiner.spec.TestSpecification;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.tir2jdt.NamingTemplate;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

public final class TestWriter {
  private static final Map<Class<?>, String> DEFAULTS = Map.ofEntries(Map.entry(int.class, "0"),
      Map.entry(long.class, "0L"), Map.entry(short.class, "(short) 0"), Map.entry(byte.class, "(byte) 0"),
      Map.entry(char.class, "(char) 0"), Map.entry(float.class, "0.0f"), Map.entry(double.class, "0.0d"),
      Map.entry(boolean.class, "false"), Map.entry(Integer.class, "0"), Map.entry(Long.class, "0L"),
      Map.entry(Short.class, "(short) 0"), Map.entry(Byte.class, "(byte) 0"), Map.entry(Character.class, "(char) 0"),
      Map.entry(Float.class, "0.0f"), Map.entry(Double.class, "0.0d"), Map.entry(Boolean.class, "false"),
      Map.entry(String.class, "\"\""));
  private static final Map<Class<?>, Object> VALUES = Map.of(int.class, 0, long.class, 0L, short.class, (short) 0,
      byte.class, (byte) 0, char.class, (char) 0, float.class, 0.0f, double.class, 0.0d, boolean.class, false,
      String.class, "");

  private TestWriter() {
  }

  /** A method the stand-in cannot test, and why. */
  public static final class UnsupportedException extends Exception {
    public UnsupportedException(String reason) {
      super(reason);
    }
  }

  public static TestSpecification write(MethodReference target, ClassLoader loader, boolean junit5,
                                        String classNameTemplate, String methodNameTemplate)
      throws UnsupportedException {
    final Class<?> type;
    try {
      type = Class.forName(target.getClassName(), false, loader);
    } catch (ClassNotFoundException | LinkageError e) {
      throw new UnsupportedException("its class cannot be loaded: " + e);
    }
    final Method method = Arrays.stream(type.getDeclaredMethods()).filter(m -> m.getName().equals(
        target.getMethodName()) && MethodType.methodType(m.getReturnType(), m.getParameterTypes())
        .toMethodDescriptorString().equals(target.getDescriptor())).findFirst()
        .orElseThrow(() -> new UnsupportedException("it is not a method of the compiled class"));
    final boolean isStatic = Modifier.isStatic(method.getModifiers());
    final Constructor<?> constructor = isStatic ? null : Arrays.stream(type.getDeclaredConstructors())
        .filter(c -> c.getParameterCount() == 0 && !Modifier.isPrivate(c.getModifiers())).findFirst().orElse(null);
    if (Modifier.isPrivate(method.getModifiers()) || type.getCanonicalName() == null
        || !isStatic && (constructor == null || Modifier.isAbstract(type.getModifiers()))) {
      throw new UnsupportedException("it is private, or its class cannot be made with no arguments");
    }
    for (Class<?> parameter : method.getParameterTypes()) {
      if (!DEFAULTS.containsKey(parameter)) {
        throw new UnsupportedException("it takes a " + parameter.getSimpleName());
      }
    }
    final Object[] arguments = Arrays.stream(method.getParameterTypes())
        .map(p -> VALUES.getOrDefault(p.isPrimitive() ? p : primitive(p), "")).toArray();
    final FutureTask<Object> call = new FutureTask<>(() -> {
      method.setAccessible(true);
      if (constructor != null) {
        constructor.setAccessible(true);
      }
      return method.invoke(isStatic ? null : constructor.newInstance(), arguments);
    });
    final Thread thread = new Thread(call, "engine-call");
    thread.setDaemon(true);
    thread.setContextClassLoader(loader);
    thread.start();
    Object value = null;
    Throwable thrown = null;
    try {
      value = call.get(5, TimeUnit.SECONDS);
    } catch (ExecutionException e) {
      thrown = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
    } catch (TimeoutException | InterruptedException e) {
      throw new UnsupportedException("it did not return within 5 seconds");
    }
    return specification(target, type, method, isStatic, value, thrown, junit5, classNameTemplate,
        methodNameTemplate);
  }

  private static Class<?> primitive(Class<?> boxed) {
    return DEFAULTS.keySet().stream().filter(p -> p.isPrimitive()
        && MethodType.methodType(p).wrap().returnType() == boxed).findFirst().orElse(boxed);
  }

  private static TestSpecification specification(MethodReference target, Class<?> type, Method method,
                                                 boolean isStatic, Object value, Throwable thrown, boolean junit5,
                                                 String classNameTemplate, String methodNameTemplate) {
    final String packageName = type.getPackageName();
    final String local = local(type, packageName);
    final String outer = local.contains(".") ? local.substring(0, local.indexOf('.')) : local;
    final String inner = local.contains(".") ? local.substring(local.indexOf('.') + 1).replace(".", "") : "";
    final String unit = Character.toUpperCase(method.getName().charAt(0)) + method.getName().substring(1);
    final String testName = NamingTemplate.expand(methodNameTemplate,
        Map.of("INNER_CLASS_NAME", inner, "METHOD_NAME", unit, "UNIT_NAME", unit));
    final String call = (isStatic ? local : "(new " + local + "())") + "." + method.getName() + "("
        + Arrays.stream(method.getParameterTypes()).map(DEFAULTS::get).collect(Collectors.joining(", ")) + ")";
    final String assertions = junit5 ? "import static org.junit.jupiter.api.Assertions." : "import static org.junit.Assert.";
    final Set<String> imports = new TreeSet<>(List.of(junit5 ? "import org.junit.jupiter.api.Test;"
        : "import org.junit.Test;"));
    final List<String> lines = new ArrayList<>(List.of("  /**",
        "   * Method under test: {@link " + local + "#" + method.getName() + target.getPrettyDescriptor() + "}",
        "   */"));
    String annotation = "  @Test";
    final String statement;
    if (thrown != null) {
      Class<?> exception = thrown.getClass();
      while (!Modifier.isPublic(exception.getModifiers()) || exception.getCanonicalName() == null) {
        exception = exception.getSuperclass();
      }
      final String exceptionName = local(exception, packageName);
      if (junit5) {
        imports.add(assertions + "assertThrows;");
        statement = "assertThrows(" + exceptionName + ".class, () -> " + call + ");";
      } else {
        annotation = "  @Test(expected = " + exceptionName + ".class)";
        statement = call + ";";
      }
    } else if (method.getReturnType() == void.class) {
      statement = call + ";";
    } else {
      final String assertion = assertion(value, packageName);
      imports.add(assertions + assertion.substring(0, assertion.indexOf('(')) + ";");
      statement = assertion.replace("ACTUAL", call) + ";";
    }
    lines.add(annotation);
    lines.add("  public void " + testName + "()" + (method.getExceptionTypes().length > 0 ? " throws Exception" : "")
        + " {");
    lines.add("    " + statement);
    lines.add("  }");
    return new TestSpecification(packageName, NamingTemplate.expand(classNameTemplate, Map.of("CLASS_NAME", outer)),
        imports, testName, String.join("\n", lines), List.of(target));
  }

  /** The assertion of the observed value, ACTUAL standing for the call. */
  private static String assertion(Object value, String packageName) {
    if (value == null) {
      return "assertNull(ACTUAL)";
    } else if (value instanceof Boolean) {
      return ((Boolean) value ? "assertTrue" : "assertFalse") + "(ACTUAL)";
    } else if (value instanceof Float || value instanceof Double) {
      final String text = value.toString();
      final String type = value instanceof Float ? "Float" : "Double";
      final String literal = text.equals("NaN") ? type + ".NaN" : text.endsWith("Infinity")
          ? type + (text.startsWith("-") ? ".NEGATIVE_INFINITY" : ".POSITIVE_INFINITY")
          : text + (value instanceof Float ? "f" : "d");
      return "assertEquals(" + literal + ", ACTUAL, 0.0)";
    }
    final String literal = value instanceof Integer ? value.toString() : value instanceof Long ? value + "L"
        : value instanceof Short ? "(short) " + value : value instanceof Byte ? "(byte) " + value
        : value instanceof Character ? "'" + escape(value.toString(), '\'') + "'"
        : value instanceof String ? "\"" + escape((String) value, '"') + "\""
        : value instanceof Enum && Modifier.isPublic(((Enum<?>) value).getDeclaringClass().getModifiers())
        ? local(((Enum<?>) value).getDeclaringClass(), packageName) + "." + ((Enum<?>) value).name() : null;
    return literal == null ? "assertNotNull(ACTUAL)" : "assertEquals(" + literal + ", ACTUAL)";
  }

  private static String escape(String text, char quote) {
    final StringBuilder escaped = new StringBuilder();
    for (char c : text.toCharArray()) {
      escaped.append(c == '\\' || c == quote ? "\\" + c : c == '\n' ? "\\n" : c == '\r' ? "\\r" : c == '\t' ? "\\t"
          : c < ' ' || c > '~' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
    }
    return escaped.toString();
  }

  /** The class's name as the test (in the given package) writes it. */
  private static String local(Class<?> type, String packageName) {
    final String name = type.getCanonicalName();
    return type.getPackageName().equals(packageName) && !packageName.isEmpty()
        ? name.substring(packageName.length() + 1) : "java.lang".equals(type.getPackageName())
        ? name.substring("java.lang.".length()) : name;
  }
}
