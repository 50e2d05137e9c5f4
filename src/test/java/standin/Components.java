package standin;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

/** Finds a component of a page as a user would: by its kind and what it shows. */
public final class Components {
  private Components() {
  }

  public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> shows) {
    if (type.isInstance(root) && shows.test(type.cast(root))) {
      return type.cast(root);
    }
    if (root instanceof Container) {
      for (Component child : ((Container) root).getComponents()) {
        final T found = find(child, type, shows);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
