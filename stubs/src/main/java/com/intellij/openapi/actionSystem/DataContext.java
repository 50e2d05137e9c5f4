// Stand-in for the IntelliJ platform: the data an action is performed on (project, editor, selection).
package com.intellij.openapi.actionSystem;

import java.util.Map;

public interface DataContext {
  DataContext EMPTY_CONTEXT = new DataContext() {
    @Override
    public <T> T getData(DataKey<T> key) {
      return null;
    }
  };

  <T> T getData(DataKey<T> key);

  /** A context holding these values. */
  static DataContext of(Map<DataKey<?>, Object> values) {
    return new DataContext() {
      @Override
      @SuppressWarnings("unchecked")
      public <T> T getData(DataKey<T> key) {
        return (T) values.get(key);
      }
    };
  }
}
