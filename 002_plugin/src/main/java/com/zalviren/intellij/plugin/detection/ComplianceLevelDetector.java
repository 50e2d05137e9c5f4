/*
 * Chooses the Java compliance level for a module from its bytecode target level, read from the IDE
 * compiler configuration on the event dispatch thread. A level that parses and is supported is
 * used as it is. In every other case the default level is stored, and the two boolean flags in the
 * result message tell the three cases apart.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.commons.system.ComplianceLevel;
import com.zalviren.cover.detection.detectors.Detector;
import com.zalviren.cover.message.detector.ComplianceLevelSelectedMessage;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.compiler.CompilerConfiguration;
import com.intellij.openapi.module.Module;

import java.util.Optional;

public final class ComplianceLevelDetector extends Detector {

  private final Module module;
  private final ProjectActionRunner projectSettings;

  public ComplianceLevelDetector(Module module, ProjectActionRunner projectSettings) {
    super(builder().withFacts(new Fact<?>[] {CommonsFacts.SELECTED_COMPLIANCE_LEVEL}));
    this.module = module;
    this.projectSettings = projectSettings;
  }

  private String getBytecodeLevel() {
    return CompilerConfiguration.getInstance(module.getProject()).getBytecodeTargetLevel(module);
  }

  @Override
  protected final void detect(FactStore state, Object uncast) {
    Detector.Result result = (Detector.Result) uncast;

    // The level text is read on the dispatch thread, and parsing happens here afterwards.
    String bytecodeLevel = projectSettings.computeOnEdt(this::getBytecodeLevel);
    Optional<ComplianceLevel> selected = ComplianceLevel.parseJavaVersion(bytecodeLevel);
    // First case: the text parses to a supported level, which is reported with both flags false.
    if (selected.isPresent() && selected.get().isSupported()) {
      ComplianceLevel java = selected.get();
      CommonsFacts.SELECTED_COMPLIANCE_LEVEL.set(state, java);
      result.reportResult(CommonsFacts.SELECTED_COMPLIANCE_LEVEL,
          new ComplianceLevelSelectedMessage(java, bytecodeLevel, false, false));
      return;
    }
    ComplianceLevel java = ComplianceLevel.getDefault();
    // Second case: the text parses but the level is unsupported, so the default is stored and
    // reported with flags false and true.
    if (selected.isPresent()) {
      CommonsFacts.SELECTED_COMPLIANCE_LEVEL.set(state, java);
      result.reportResult(CommonsFacts.SELECTED_COMPLIANCE_LEVEL,
          new ComplianceLevelSelectedMessage(java, bytecodeLevel, false, true));
      return;
    }
    // Third case: the text does not parse, so the default is stored with both flags true, and the
    // raw text is still passed to the message.
    CommonsFacts.SELECTED_COMPLIANCE_LEVEL.set(state, java);
    result.reportResult(CommonsFacts.SELECTED_COMPLIANCE_LEVEL,
        new ComplianceLevelSelectedMessage(java, bytecodeLevel, true, true));
  }
}
