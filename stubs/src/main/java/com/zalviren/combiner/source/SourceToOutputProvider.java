// Stand-in for the test-generation engine: where each source folder's classes are compiled to (asked of the plugin).
package com.zalviren.combiner.source;

import java.nio.file.Path;
import java.util.Map;

public interface SourceToOutputProvider {
  default Map<Path, Path> getSourceToOutput() {
    return collectOutputMappings();
  }

  /** The older API's name of {@link #getSourceToOutput()}. */
  default Map<Path, Path> collectOutputMappings() {
    return getSourceToOutput();
  }
}
