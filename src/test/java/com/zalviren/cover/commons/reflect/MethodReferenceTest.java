/*
 * Covers MethodReference parsing of identifiers of the form class.name:descriptor. JVM descriptors
 * are turned into a readable parameter list and back into the same identifier. It also covers
 * JavadocMethodLink matching {@link} text against parsed references, where the helper parses each
 * link against a class name before matching.
 */
package com.zalviren.cover.commons.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.cover.naming.FullyQualifiedClassNames;
import com.zalviren.intellij.plugin.core.JavadocMethodLink;

import org.junit.jupiter.api.Test;

class MethodReferenceTest {
  @Test
  void identifierIsParsedAndPrintedBack() {
    final String identifier = "demo.Outer$Inner.price:(I[Ljava/lang/String;Ljava/util/Map$Entry;[[J)D";
    final MethodReference method = MethodReference.parse(identifier);
    assertEquals(identifier, method.toIdentifier());
    assertEquals("demo.Outer$Inner", method.getClassName());
    // The descriptor types I, [Ljava/lang/String;, Ljava/util/Map$Entry; and [[J print as int,
    // String[], Map.Entry and long[][]; the package is dropped and $ becomes a dot.
    assertEquals("(int, String[], Map.Entry, long[][])", method.getPrettyDescriptor());
    assertEquals("demo.Outer.Inner.price(int, String[], Map.Entry, long[][])", method.toDisplayString());
    // extractClassName returns the outermost class, demo.Outer, while getClassName keeps the
    // nested binary name.
    assertEquals("demo.Outer", FullyQualifiedClassNames.extractClassName(identifier));
    // A constructor, named <init> in the identifier, is shown under the simple name of its class.
    assertEquals("Inner()", MethodReference.parse("demo.Outer$Inner.<init>:()V").getName(MethodReference.NameStyle.UNQUALIFIED));
    // An identifier without the colon and descriptor is rejected.
    assertThrows(IllegalArgumentException.class, () -> MethodReference.parse("demo.Shop"));
  }

  @Test
  void javadocLinksOfWrittenTestsMatchTheirMethod() {
    final MethodReference price = MethodReference.parse("demo.Shop.price:(ILjava/lang/String;)I");
    assertTrue(link("{@link Shop#price(int, String)}", "demo.Shop").matches(price));
    assertFalse(link("{@link Shop#price(int)}", "demo.Shop").matches(price));
    // Shop#Shop(long) matches the <init> reference with descriptor (J)V, and Shop.Item resolves to
    // the binary name demo.Shop$Item.
    assertTrue(link("{@link Shop#Shop(long)}", "demo.Shop").matches(MethodReference.parse("demo.Shop.<init>:(J)V")));
    assertTrue(link("{@link Shop.Item#name()}", "demo.Shop").matches(MethodReference.parse("demo.Shop$Item.name:()V")));
  }

  /**
   * Returns the link only after asserting that parse succeeded for the class name, so a failed
   * parse fails the test here rather than showing up as a false match.
   */
  private static JavadocMethodLink link(final String text, final String className) {
    final JavadocMethodLink link = new JavadocMethodLink(text);
    assertTrue(link.parse(className));
    return link;
  }
}
