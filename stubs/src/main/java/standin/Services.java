// Stand-in for the IntelliJ platform: a service container filled from plugin.xml
// (applicationService or projectService), creating each service on first use and loading its state.
package standin;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Services {
  private final Map<String, String> implementations = new LinkedHashMap<>();
  private final Map<String, Object> instances = new LinkedHashMap<>();
  private final StateStore store;
  private final Object owner;

  public Services(String tag, Path storage, Object owner) {
    this.store = new StateStore(storage);
    this.owner = owner;
    for (Map<String, String> service : PluginXml.get().extensions(tag)) {
      final String implementation = service.get("serviceImplementation");
      implementations.put(service.getOrDefault("serviceInterface", implementation), implementation);
      implementations.putIfAbsent(implementation, implementation);
    }
  }

  @SuppressWarnings("unchecked")
  public synchronized <T> T get(Class<T> type) {
    final String implementation = implementations.get(type.getName());
    // A class not registered in plugin.xml gives null here, even one annotated @Service, which
    // IntelliJ creates as a light service without registration.
    if (implementation == null) {
      return null;
    }
    Object instance = instances.get(implementation);
    if (instance == null) {
      instance = create(type.getClassLoader(), implementation);
      instances.put(implementation, instance);
      if (instance instanceof PersistentStateComponent) {
        store.load((PersistentStateComponent<Object>) instance);
      }
    }
    return (T) instance;
  }

  /** Saves the state of every created service, then disposes those that are disposable. */
  public synchronized void close() {
    final List<Object> created = new ArrayList<>(instances.values());
    for (Object instance : created) {
      if (instance instanceof PersistentStateComponent) {
        store.save((PersistentStateComponent<?>) instance);
      }
    }
    for (Object instance : created) {
      if (instance instanceof Disposable) {
        Disposer.dispose((Disposable) instance);
      }
    }
  }

  private Object create(ClassLoader loader, String implementation) {
    try {
      final Class<?> type = Class.forName(implementation, true, loader);
      for (Constructor<?> constructor : type.getDeclaredConstructors()) {
        final Class<?>[] parameters = constructor.getParameterTypes();
        // Only a constructor taking the owner, or else one taking nothing, is used here; IntelliJ
        // can also pass a CoroutineScope to a service constructor.
        if (parameters.length == 1 && parameters[0].isInstance(owner)) {
          constructor.setAccessible(true);
          return constructor.newInstance(owner);
        }
      }
      final Constructor<?> constructor = type.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot create service " + implementation, e);
    }
  }
}
