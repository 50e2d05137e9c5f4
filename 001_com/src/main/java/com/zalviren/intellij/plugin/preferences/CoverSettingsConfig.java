package com.zalviren.intellij.plugin.preferences;

import com.zalviren.cover.api.Backend;
import com.zalviren.cover.api.CoverageStatus;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Transient;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings and features of preferences tree for Cover preference panel are managed here.
 */
@State(name = "CoverSettingsConfig",
  storages = {
    @Storage("CoverSettingsConfig.xml")
  })
public class CoverSettingsConfig implements PersistentStateComponent<CoverSettingsConfig> {

  public enum InliningOption {
    BRIEF, VERBOSE, CUSTOM
  }

  public static final Backend DEFAULT_BACKEND = Backend.FUZZTEST;
  public static final String DEFAULT_TEST_LOCATION = "src/test/java";
  public static final boolean DEFAULT_SHOW_COVERAGE_GUTTER_ICONS = true;
  public static final boolean DEFAULT_SHOW_COVERAGE_RANGE_HIGHLIGHTER = true;
  public static final Color DEFAULT_NEW_COVERAGE_COLOR = new Color(0x0980E2);
  public static final Color DEFAULT_EXISTING_COVERAGE_COLOR = new Color(0x7ED321);
  public static final Color DEFAULT_MISSING_COVERAGE_COLOR = new Color(0xF1596B);
  public static final Color DEFAULT_UNCOVERED_COVERAGE_COLOR = new Color(0xA5A5A5);
  public static final boolean DEFAULT_ENABLE_EXPERIMENTAL_FEATURES = false;
  public static final boolean DEFAULT_COLLECT_ANALYTICS = true;
  public static final boolean DEFAULT_COMPUTE_COVERAGE_DELTA = false;
  public static final boolean DEFAULT_BOILERPLATE = false;
  public static final String DEFAULT_CLASS_NAME_TEMPLATE = "${CLASS_NAME}Test";
  public static final String DEFAULT_METHOD_NAME_TEMPLATE = "test${INNER_CLASS_NAME}${METHOD_NAME}";
  public static final InliningOption DEFAULT_INLINING_OPTION = InliningOption.BRIEF;
  public static final TestFramework DEFAULT_TEST_FRAMEWORK = TestFramework.AUTO;

  @Transient
  private final List<TelemetryListener> listeners = new ArrayList<>();

  private Backend backend;
  private String hostname;

  private String testLocation;
  private boolean showCoverageGutterIcons;
  private boolean showCoverageRangeHighlighter;
  private Map<CoverageStatus, Integer> coverageStatusColorMap;
  private boolean shouldGenerateBoilerplate;
  private boolean enableExperimentalFeatures;
  private boolean showComments;
  private boolean collectAnalytics;
  private boolean computeCoverageDelta;
  private String classNameTemplate;
  private String methodNameTemplate;
  private boolean inlineArrangeIntoAct;
  private boolean inlineImmediateValues;
  private boolean inlineChainedMemberAccesses;
  private boolean inlineActIntoAssert;
  private boolean inlineMethodInvocationFromConstructor;
  private InliningOption currentInliningOption;
  private TestFramework currentTestFramework;

  public final void addListener(TelemetryListener telemetryListener) {
    listeners.add(telemetryListener);
  }

  public CoverSettingsConfig() {
    backend = DEFAULT_BACKEND;
    testLocation = DEFAULT_TEST_LOCATION;
    showCoverageGutterIcons = DEFAULT_SHOW_COVERAGE_GUTTER_ICONS;
    showCoverageRangeHighlighter = DEFAULT_SHOW_COVERAGE_RANGE_HIGHLIGHTER;

    coverageStatusColorMap = new HashMap<>();
    coverageStatusColorMap.put(CoverageStatus.NEW, DEFAULT_NEW_COVERAGE_COLOR.getRGB());
    coverageStatusColorMap.put(CoverageStatus.EXISTING, DEFAULT_EXISTING_COVERAGE_COLOR.getRGB());
    coverageStatusColorMap.put(CoverageStatus.MISSING, DEFAULT_MISSING_COVERAGE_COLOR.getRGB());
    coverageStatusColorMap.put(CoverageStatus.UNCOVERED, DEFAULT_UNCOVERED_COVERAGE_COLOR.getRGB());

    enableExperimentalFeatures = DEFAULT_ENABLE_EXPERIMENTAL_FEATURES;
    collectAnalytics = DEFAULT_COLLECT_ANALYTICS;
    computeCoverageDelta = DEFAULT_COMPUTE_COVERAGE_DELTA;
    shouldGenerateBoilerplate = DEFAULT_BOILERPLATE;

    classNameTemplate = DEFAULT_CLASS_NAME_TEMPLATE;
    methodNameTemplate = DEFAULT_METHOD_NAME_TEMPLATE;

    currentTestFramework = DEFAULT_TEST_FRAMEWORK;
    currentInliningOption = DEFAULT_INLINING_OPTION;
    applyInliningOption(DEFAULT_INLINING_OPTION);
  }

  public boolean getShowCoverageGutterIcons() {
    return showCoverageGutterIcons;
  }

  public void setShowCoverageGutterIcons(boolean showCoverageGutterIcons) {
    this.showCoverageGutterIcons = showCoverageGutterIcons;
  }

  public boolean getShowCoverageRangeHighlighter() {
    return showCoverageRangeHighlighter;
  }

  public void setShowCoverageRangeHighlighter(boolean showCoverageRangeHighlighter) {
    this.showCoverageRangeHighlighter = showCoverageRangeHighlighter;
  }

  public Map<CoverageStatus, Integer> getCoverageStatusColorMap() {
    return coverageStatusColorMap;
  }

  public void setCoverageStatusColorMap(Map<CoverageStatus, Integer> coverageStatusColorMap) {
    this.coverageStatusColorMap = coverageStatusColorMap;
  }

  public Backend getBackend() {
    return backend;
  }

  public void setBackend(Backend backend) {
    this.backend = backend;
  }

  public String getHostname() {
    return hostname;
  }

  public void setHostname(String hostname) {
    this.hostname = hostname;
  }

  public String getTestLocation() {
    return this.testLocation;
  }

  public void setTestLocation(String testLocation) {
    this.testLocation = testLocation;
  }

  public void setShouldGenerateBoilerplate(boolean shouldGenerateBoilerplate) {
    this.shouldGenerateBoilerplate = shouldGenerateBoilerplate;
  }

  public boolean isShouldGenerateBoilerplate() {
    return this.shouldGenerateBoilerplate;
  }

  public boolean isShowComments() {
    return this.showComments;
  }

  public void setShowComments(boolean showComments) {
    this.showComments = showComments;
  }

  public boolean isEnableExperimentalFeatures() {
    return enableExperimentalFeatures;
  }

  public void setEnableExperimentalFeatures(boolean enableExperimentalFeatures) {
    this.enableExperimentalFeatures = enableExperimentalFeatures;
  }

  public boolean isCollectAnalytics() {
    return collectAnalytics;
  }

  public void setCollectAnalytics(boolean collectAnalytics) {
    this.collectAnalytics = collectAnalytics;
    for (TelemetryListener listener : listeners){
        listener.onTelemetryEnabled(collectAnalytics);
    }
  }

  public boolean isComputeCoverageDelta() {
    return computeCoverageDelta;
  }

  public void setComputeCoverageDelta(boolean computeCoverageDelta) {
    this.computeCoverageDelta = computeCoverageDelta;
  }

  public String getClassNameTemplate(){
    return this.classNameTemplate;
  }

  public void setClassNameTemplate(String classNameTemplate) {
    this.classNameTemplate = classNameTemplate;
  }

  public String getMethodNameTemplate(){
    return this.methodNameTemplate;
  }

  public void setMethodNameTemplate(String methodNameTemplate) {
    this.methodNameTemplate = methodNameTemplate;
  }

  public boolean isInlineImmediateValues(){
    return this.inlineImmediateValues;
  }

  public void setInlineImmediateValues(boolean inlineImmediateValues){
    this.inlineImmediateValues = inlineImmediateValues;
  }

  public boolean isInlineChainedMemberAccesses(){
    return this.inlineChainedMemberAccesses;
  }

  public void setInlineChainedMemberAccesses(boolean inlineChainedMemberAccesses){
    this.inlineChainedMemberAccesses = inlineChainedMemberAccesses;
  }

  public boolean isInlineArrangeIntoAct(){
    return this.inlineArrangeIntoAct;
  }

  public void setInlineArrangeIntoAct(boolean inlineArrangeIntoAct){
    this.inlineArrangeIntoAct = inlineArrangeIntoAct;
  }

  public boolean isInlineActIntoAssert(){
    return this.inlineActIntoAssert;
  }

  public void setInlineActIntoAssert(boolean inlineActIntoAssert){
    this.inlineActIntoAssert = inlineActIntoAssert;
  }

  public boolean isInlineMethodInvocationFromConstructor(){
    return this.inlineMethodInvocationFromConstructor;
  }

  public void setInlineMethodInvocationFromConstructor(boolean inlineMethodInvocationFromConstructor){
    this.inlineMethodInvocationFromConstructor = inlineMethodInvocationFromConstructor;
  }

  public InliningOption getCurrentInliningOption(){
    return this.currentInliningOption;
  }

  public void setCurrentInliningOption(InliningOption inliningOption) {
    this.currentInliningOption = inliningOption;
  }

  public final void applyInliningOption(InliningOption inliningOption){
    switch(inliningOption){
      case CUSTOM:
        break;
      case BRIEF:
        inlineImmediateValues = true;
        inlineChainedMemberAccesses = true;
        inlineMethodInvocationFromConstructor = true;
        inlineActIntoAssert = true;
        inlineArrangeIntoAct = true;
        showComments = false;
        break;
      case VERBOSE:
        inlineImmediateValues = true;
        inlineChainedMemberAccesses = true;
        inlineMethodInvocationFromConstructor = true;
        inlineActIntoAssert = false;
        inlineArrangeIntoAct = false;
        showComments = true;
        break;
    }
  }

  public static String getInliningOptionName(InliningOption option){
    if(option == InliningOption.BRIEF){
      return Messages.text_inline_option_name_brief;
    }
    if(option == InliningOption.VERBOSE){
      return  Messages.text_inline_option_name_verbose;
    }
    return Messages.text_inline_option_name_custom;
  }

  public TestFramework getCurrentTestFramework(){
    return this.currentTestFramework;
  }

  public void setCurrentTestFramework(TestFramework testFramework){
    this.currentTestFramework = testFramework;
  }

  @Nullable
  @Override
  public CoverSettingsConfig getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull CoverSettingsConfig settings) {
    XmlSerializerUtil.copyBean(settings, this);
  }

}
