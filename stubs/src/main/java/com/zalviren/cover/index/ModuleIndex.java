// Stand-in for the test-generation engine: the modules the engine has indexed; a module whose class path changed is
// indexed again (logged).
package com.zalviren.cover.index;

import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.cover.logging.LoggerFactory2;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleIndex {
  private final Map<String, Integer> updates = new ConcurrentHashMap<>();

  public void updateModule(ModuleReference module) throws IOException {
    final int count = updates.merge(module.moduleName, 1, Integer::sum);
    LoggerFactory2.getLogger(ModuleIndex.class).info("module {} indexed again ({} times)", module.moduleName, count);
  }
}
