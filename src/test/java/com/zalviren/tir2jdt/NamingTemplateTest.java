/*
 * Checks that NamingTemplate.check accepts each default template and throws BaseException for a
 * variable of the other kind or for a template whose names cannot be Java identifiers.
 * NameTemplate.parse is held to the same rules and throws InvalidTemplateException.
 */
package com.zalviren.tir2jdt;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalviren.cover.exception.BaseException;

import org.junit.jupiter.api.Test;

class NamingTemplateTest {
  @Test
  void bothPartsDefaultTemplatesAreValid() {
    assertDoesNotThrow(() -> NamingTemplate.check("${CLASS_NAME}DiffblueTest", NamingTemplate.Kind.ClassName));
    assertDoesNotThrow(() -> NamingTemplate.check("test${INNER_CLASS_NAME}${UNIT_NAME}", NamingTemplate.Kind.MethodName));
    assertDoesNotThrow(() -> NameTemplate.parse("test${INNER_CLASS_NAME}${METHOD_NAME}", NameTemplate.Kind.MethodName));
  }

  @Test
  void variableOfAnotherKindIsRefused() {
    // A class-name template may use only ${CLASS_NAME}, so ${METHOD_NAME} is refused, and the
    // fallback message names the variable that is allowed.
    final BaseException e = assertThrows(BaseException.class,
        () -> NamingTemplate.check("${METHOD_NAME}Test", NamingTemplate.Kind.ClassName));
    assertEquals("Unknown variable ${METHOD_NAME}: the template may use ${CLASS_NAME}.",
        e.getBaseMessage().getFallbackMessage());
  }

  @Test
  void templateThatGivesNoIdentifierIsRefused() {
    // These are refused for a leading digit, a space, an unclosed ${ and, in the last case, the
    // Java keyword "class", which is not an identifier although it holds no variable.
    assertThrows(BaseException.class, () -> NamingTemplate.check("1${CLASS_NAME}", NamingTemplate.Kind.ClassName));
    assertThrows(BaseException.class, () -> NamingTemplate.check("test ${UNIT_NAME}", NamingTemplate.Kind.MethodName));
    assertThrows(BaseException.class, () -> NamingTemplate.check("${CLASS_NAME", NamingTemplate.Kind.ClassName));
    final NameTemplate.InvalidTemplateException e = assertThrows(NameTemplate.InvalidTemplateException.class,
        () -> NameTemplate.parse("class", NameTemplate.Kind.ClassName));
    assertEquals("The names it gives are not Java identifiers.", e.getMessage());
  }
}
