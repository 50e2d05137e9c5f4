// Stand-in for the IntelliJ platform: turns the persisted fields and properties of a bean into XML and back, as the
// states are stored (see standin.StateStore).
package com.intellij.util.xmlb;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jdom.Element;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

import standin.StateStore;

public final class XmlSerializer {
  private XmlSerializer() {
  }

  public static Element serialize(Object object) {
    try {
      final org.w3c.dom.Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
          .createElement(object.getClass().getSimpleName());
      StateStore.write(object, element);
      return new DOMBuilder().build(element);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public static void deserializeInto(Object bean, Element element) {
    try {
      StateStore.read(bean, DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new InputSource(new StringReader(new XMLOutputter().outputString(element)))).getDocumentElement());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
