// Stand-in for the test-generation engine: told how indexing a module goes (the stand-in's index never reports).
package com.zalviren.index;

import com.zalviren.index.debug.Breakpoint;

public interface IndexingListener {
  void onProgress(int current, int total, String label);

  void onBreakpoint(Breakpoint breakpoint);
}
