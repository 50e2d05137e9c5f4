package com.zalviren.cover.generation;

import com.zalviren.combiner.source.SourceToOutputProvider;
import com.zalviren.cover.commons.configuration.Configuration;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.cover.generation.reference.ReferenceSource;
import com.zalviren.cover.logging.LogSession;

import java.nio.file.Path;
import java.util.List;

/**
 * What a run writes tests for and with: the configuration the environment checks made, the goals, the module, where
 * output and logs go, which sources compile to which output folders, and where the code under test is loaded from.
 */
public final class TestGenerationSession implements AutoCloseable {
  private final Configuration configuration;
  private boolean cliMode;
  private LogSession logSession;
  private Path outputPath;
  private List<MethodReference> includeGoals = List.of();
  private ModuleReference moduleSystem;
  private SourceToOutputProvider applicabilityChecker;
  private ReferenceSource referenceSource;

  public TestGenerationSession(final Configuration configuration) {
    this.configuration = configuration;
  }

  public Configuration getConfiguration() {
    return configuration;
  }

  public boolean isCliMode() {
    return cliMode;
  }

  public void setCliMode(final boolean cliMode) {
    this.cliMode = cliMode;
  }

  public LogSession getLogSession() {
    return logSession;
  }

  public void setLogSession(final LogSession logSession) {
    this.logSession = logSession;
  }

  public Path getOutputPath() {
    return outputPath;
  }

  public void setOutputPath(final Path outputPath) {
    this.outputPath = outputPath;
  }

  public List<MethodReference> getIncludeGoals() {
    return includeGoals;
  }

  public void setIncludeGoals(final List<MethodReference> includeGoals) {
    this.includeGoals = List.copyOf(includeGoals);
  }

  public ModuleReference getModuleSystem() {
    return moduleSystem;
  }

  public void setModuleSystem(final ModuleReference moduleSystem) {
    this.moduleSystem = moduleSystem;
  }

  public SourceToOutputProvider getApplicabilityChecker() {
    return applicabilityChecker;
  }

  public void setApplicabilityChecker(final SourceToOutputProvider applicabilityChecker) {
    this.applicabilityChecker = applicabilityChecker;
  }

  public ReferenceSource getReferenceSource() {
    return referenceSource;
  }

  public void setReferenceSource(final ReferenceSource referenceSource) {
    this.referenceSource = referenceSource;
  }

  /** Closes the class loaders the session's code under test was loaded with. */
  @Override
  public void close() throws Exception {
    if (referenceSource != null) {
      referenceSource.close();
    }
  }
}
