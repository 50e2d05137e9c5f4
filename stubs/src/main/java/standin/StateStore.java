// Stand-in for the IntelliJ platform: loads and saves PersistentStateComponent states as XML files,
// the way the IDE keeps them (public fields and getter/setter properties, @Transient left out, @OptionTag converters
// used).
package standin;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.Converter;
import com.intellij.util.xmlb.annotations.OptionTag;
import com.intellij.util.xmlb.annotations.Transient;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class StateStore {
  private final Path directory;

  public StateStore(Path directory) {
    this.directory = directory;
  }

  /** Loads the stored state of a new component, then lets it initialize. */
  public void load(PersistentStateComponent<Object> component) {
    final State state = component.getClass().getAnnotation(State.class);
    final Element stored = state == null ? null : find(state);
    if (stored != null) {
      try {
        final Object value = newInstance(stateClass(component));
        read(value, stored);
        component.loadState(value);
      } catch (ReflectiveOperationException | RuntimeException e) {
        System.out.println("[log] WARN cannot load state " + state.name() + ": " + e);
      }
    }
    // When nothing is stored, this stub goes straight to initializeComponent; IntelliJ first calls
    // the component's noStateLoaded in that case.
    component.initializeComponent();
  }

  /** Writes the component's state into its storage file. */
  public void save(PersistentStateComponent<?> component) {
    final State state = component.getClass().getAnnotation(State.class);
    final Object value = component.getState();
    if (state == null || value == null) {
      return;
    }
    try {
      final File file = file(state);
      final Document document = file.isFile() ? parse(file) : newDocument();
      final Element root = document.getDocumentElement();
      final Element element = document.createElement("component");
      element.setAttribute("name", state.name());
      write(value, element);
      for (Element old : children(root, "component")) {
        if (state.name().equals(old.getAttribute("name"))) {
          root.replaceChild(element, old);
        }
      }
      if (element.getParentNode() == null) {
        root.appendChild(element);
      }
      // the parsed file's indentation goes, so that the transformer's indentation does not add to it
      final NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath()
          .evaluate("//text()[normalize-space()='']", document, XPathConstants.NODESET);
      for (int i = 0; i < blanks.getLength(); i++) {
        blanks.item(i).getParentNode().removeChild(blanks.item(i));
      }
      Files.createDirectories(file.toPath().getParent());
      final Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.transform(new DOMSource(document), new StreamResult(file));
    } catch (Exception e) {
      System.out.println("[log] WARN cannot save state " + state.name() + ": " + e);
    }
  }

  /** Copies every persisted field and property of one bean into another. */
  public static void copy(Object from, Object to) {
    for (Accessor accessor : accessors(from.getClass())) {
      accessor.set(to, accessor.get(from));
    }
  }

  private Element find(State state) {
    final File file = file(state);
    if (!file.isFile()) {
      return null;
    }
    try {
      for (Element element : children(parse(file).getDocumentElement(), "component")) {
        if (state.name().equals(element.getAttribute("name"))) {
          return element;
        }
      }
    } catch (Exception e) {
      System.out.println("[log] WARN cannot read " + file + ": " + e);
    }
    return null;
  }

  private File file(State state) {
    final Storage[] storages = state.storages();
    // The storage value is used as a file name as it stands; IntelliJ expands path macros such as
    // $WORKSPACE_FILE$ in it, which this stub does not.
    final String name = storages.length == 0 || storages[0].value().isEmpty()
        ? state.name() + ".xml" : storages[0].value();
    return directory.resolve(name).toFile();
  }

  private static Class<?> stateClass(PersistentStateComponent<Object> component) {
    for (Class<?> type = component.getClass(); type != null; type = type.getSuperclass()) {
      for (Type generic : type.getGenericInterfaces()) {
        if (generic instanceof ParameterizedType
            && ((ParameterizedType) generic).getRawType() == PersistentStateComponent.class) {
          final Type argument = ((ParameterizedType) generic).getActualTypeArguments()[0];
          if (argument instanceof Class) {
            return (Class<?>) argument;
          }
        }
      }
    }
    return component.getState().getClass();
  }

  private static Object newInstance(Class<?> type) throws ReflectiveOperationException {
    final var constructor = type.getDeclaredConstructor();
    constructor.setAccessible(true);
    return constructor.newInstance();
  }

  public static void write(Object bean, Element element) {
    for (Accessor accessor : accessors(bean.getClass())) {
      final Object value = accessor.get(bean);
      // Only null values are left out here; IntelliJ also leaves out options whose value equals
      // that of a freshly created state bean.
      if (value == null) {
        continue;
      }
      final Element option = element.getOwnerDocument().createElement("option");
      // The option is always named after the field or property here; a name given through
      // @OptionTag is ignored, though IntelliJ writes the option under that name.
      option.setAttribute("name", accessor.name);
      final Converter<Object> converter = accessor.converter();
      if (converter != null) {
        option.setAttribute("value", converter.toString(value));
      } else {
        writeValue(value, option);
      }
      element.appendChild(option);
    }
  }

  private static void writeValue(Object value, Element option) {
    final Document document = option.getOwnerDocument();
    if (isSimple(value.getClass())) {
      option.setAttribute("value", value instanceof Enum ? ((Enum<?>) value).name() : value.toString());
    } else if (value instanceof Collection) {
      final Element list = document.createElement(value instanceof Set ? "set" : "list");
      for (Object item : (Collection<?>) value) {
        final Element child = document.createElement("option");
        if (item != null) {
          writeValue(item, child);
        }
        list.appendChild(child);
      }
      option.appendChild(list);
    } else if (value instanceof Map) {
      final Element map = document.createElement("map");
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        final Element child = document.createElement("entry");
        child.setAttribute("key", String.valueOf(entry.getKey()));
        // Keys and values go through String.valueOf here, so a map holding beans or collections
        // loses their structure, whereas IntelliJ writes such values as nested elements.
        child.setAttribute("value", String.valueOf(entry.getValue()));
        map.appendChild(child);
      }
      option.appendChild(map);
    } else {
      final Element bean = document.createElement(value.getClass().getSimpleName());
      write(value, bean);
      option.appendChild(bean);
    }
  }

  public static void read(Object bean, Element element) {
    final Map<String, Element> options = new LinkedHashMap<>();
    for (Element option : children(element, "option")) {
      options.put(option.getAttribute("name"), option);
    }
    for (Accessor accessor : accessors(bean.getClass())) {
      final Element option = options.get(accessor.name);
      if (option != null) {
        try {
          final Converter<Object> converter = accessor.converter();
          accessor.set(bean, converter != null ? converter.fromString(option.getAttribute("value"))
              : readValue(accessor.type, option));
        } catch (ReflectiveOperationException | RuntimeException e) {
          System.out.println("[log] WARN cannot read option " + accessor.name + ": " + e);
        }
      }
    }
  }

  private static Object readValue(Type type, Element option) throws ReflectiveOperationException {
    final Class<?> raw = raw(type);
    if (isSimple(raw)) {
      return option.hasAttribute("value") ? parseSimple(raw, option.getAttribute("value")) : null;
    }
    final Element content = first(option);
    if (content == null) {
      return null;
    }
    if (Collection.class.isAssignableFrom(raw)) {
      final Type itemType = type instanceof ParameterizedType
          ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
      final Collection<Object> items = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
      for (Element child : children(content, "option")) {
        items.add(readValue(itemType, child));
      }
      return items;
    }
    if (Map.class.isAssignableFrom(raw)) {
      final Type[] types = type instanceof ParameterizedType
          ? ((ParameterizedType) type).getActualTypeArguments() : new Type[] {String.class, String.class};
      final Map<Object, Object> map = new LinkedHashMap<>();
      for (Element entry : children(content, "entry")) {
        map.put(parseSimple(raw(types[0]), entry.getAttribute("key")),
            parseSimple(raw(types[1]), entry.getAttribute("value")));
      }
      return map;
    }
    final Object value = newInstance(raw);
    read(value, content);
    return value;
  }

  private static boolean isSimple(Class<?> type) {
    return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
        || type == Boolean.class || type == Character.class || type.isEnum();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object parseSimple(Class<?> type, String text) {
    if (type == String.class) {
      return text;
    } else if (type == boolean.class || type == Boolean.class) {
      return Boolean.parseBoolean(text);
    } else if (type == int.class || type == Integer.class) {
      return Integer.parseInt(text);
    } else if (type == long.class || type == Long.class) {
      return Long.parseLong(text);
    } else if (type == double.class || type == Double.class) {
      return Double.parseDouble(text);
    } else if (type == float.class || type == Float.class) {
      return Float.parseFloat(text);
    } else if (type == short.class || type == Short.class) {
      return Short.parseShort(text);
    } else if (type == byte.class || type == Byte.class) {
      return Byte.parseByte(text);
    } else if (type == char.class || type == Character.class) {
      return text.isEmpty() ? '\0' : text.charAt(0);
    }
    return Enum.valueOf((Class<Enum>) type, text);
  }

  private static Class<?> raw(Type type) {
    return type instanceof ParameterizedType
        ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
  }

  private static List<Accessor> accessors(Class<?> type) {
    final Map<String, Accessor> result = new TreeMap<>();
    // Only public fields are taken here; IntelliJ also serializes a non-public field that carries
    // a storage annotation such as @OptionTag.
    for (Field field : type.getFields()) {
      final int modifiers = field.getModifiers();
      if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
          && field.getAnnotation(Transient.class) == null) {
        result.put(field.getName(), new Accessor(field.getName(), field.getGenericType(), field, null, null));
      }
    }
    try {
      for (PropertyDescriptor property : Introspector.getBeanInfo(type, Object.class).getPropertyDescriptors()) {
        final Method getter = property.getReadMethod();
        final Method setter = property.getWriteMethod();
        if (getter != null && setter != null && !result.containsKey(property.getName())
            && getter.getAnnotation(Transient.class) == null && setter.getAnnotation(Transient.class) == null
            && !transientField(type, property.getName())) {
          result.put(property.getName(),
              new Accessor(property.getName(), getter.getGenericReturnType(), null, getter, setter));
        }
      }
    } catch (IntrospectionException e) {
      throw new IllegalStateException(e);
    }
    return new ArrayList<>(result.values());
  }

  private static boolean transientField(Class<?> type, String name) {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        return c.getDeclaredField(name).getAnnotation(Transient.class) != null;
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    return false;
  }

  private static Document parse(File file) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
  }

  private static Document newDocument() throws Exception {
    final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    // Every new file gets an application root here, also for project services; IntelliJ's project
    // files under .idea have a project root instead.
    document.appendChild(document.createElement("application"));
    return document;
  }

  static List<Element> children(Element parent, String tag) {
    final List<Element> result = new ArrayList<>();
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && (tag == null || tag.equals(node.getNodeName()))) {
        result.add((Element) node);
      }
    }
    return result;
  }

  private static Element first(Element parent) {
    final List<Element> all = children(parent, null);
    return all.isEmpty() ? null : all.get(0);
  }

  private static final class Accessor {
    final String name;
    final Type type;
    final Field field;
    final Method getter;
    final Method setter;

    Accessor(String name, Type type, Field field, Method getter, Method setter) {
      this.name = name;
      this.type = type;
      this.field = field;
      this.getter = getter;
      this.setter = setter;
    }

    /** The converter named by the field's or getter's @OptionTag, if any. */
    @SuppressWarnings("unchecked")
    Converter<Object> converter() {
      final OptionTag tag = field != null ? field.getAnnotation(OptionTag.class) : getter.getAnnotation(OptionTag.class);
      if (tag == null || tag.converter() == Converter.class) {
        return null;
      }
      try {
        return (Converter<Object>) newInstance(tag.converter());
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }

    Object get(Object bean) {
      try {
        return field != null ? field.get(bean) : getter.invoke(bean);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }

    @SuppressWarnings("unchecked")
    void set(Object bean, Object value) {
      try {
        if (field != null && Modifier.isFinal(field.getModifiers())) {
          final Object target = field.get(bean);
          if (target instanceof Collection && value instanceof Collection && target != value) {
            ((Collection<Object>) target).clear();
            ((Collection<Object>) target).addAll((Collection<Object>) value);
          } else if (target instanceof Map && value instanceof Map && target != value) {
            ((Map<Object, Object>) target).clear();
            ((Map<Object, Object>) target).putAll((Map<Object, Object>) value);
          }
        } else if (field != null) {
          field.set(bean, value);
        } else if (value != null || !getter.getReturnType().isPrimitive()) {
          setter.invoke(bean, value);
        }
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
