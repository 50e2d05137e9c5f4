package standin.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.combiner.spec.TestSpecification;
import com.zalviren.cover.commons.reflect.MethodReference;

import org.junit.jupiter.api.Test;

class TestWriterTest {
  /** Methods to write tests for. */
  public static class Sample {
    public static long twice(int value) {
      return value * 2L + 7;
    }

    public String name(String text) {
      throw new IllegalStateException(text);
    }
  }

  private static String write(String method, boolean junit5) throws TestWriter.UnsupportedException {
    final TestSpecification test = TestWriter.write(MethodReference.parse(Sample.class.getName() + "." + method),
        Sample.class.getClassLoader(), junit5, "${CLASS_NAME}Test", "test${INNER_CLASS_NAME}${METHOD_NAME}");
    assertEquals("standin.engine.TestWriterTestTest", test.getTestClassName());
    return String.join("\n", test.toPatch("").getDeltas().get(0).getTarget().getLines());
  }

  @Test
  void aReturnedValueIsAssertedAndAThrownExceptionExpected() throws TestWriter.UnsupportedException {
    final String value = write("twice:(I)J", true);
    assertTrue(value.contains("{@link TestWriterTest.Sample#twice(int)}") && value.contains("public void testSampleTwice()")
        && value.contains("assertEquals(7L, TestWriterTest.Sample.twice(0));"), value);
    final String junit5 = write("name:(Ljava/lang/String;)Ljava/lang/String;", true);
    assertTrue(junit5.contains(
        "assertThrows(IllegalStateException.class, () -> (new TestWriterTest.Sample()).name(\"\"));"), junit5);
    final String junit4 = write("name:(Ljava/lang/String;)Ljava/lang/String;", false);
    assertTrue(junit4.contains("@Test(expected = IllegalStateException.class)")
        && junit4.contains("import org.junit.Test;"), junit4);
  }
}
