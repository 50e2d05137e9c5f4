/*
 * Holds the plugin's Cover preferences as a persistent state component. The platform serializes
 * the object returned by getState into CoverSettingsConfig.xml and passes loaded state to
 * loadState, which copies it onto this same instance. The constructor gives every field except
 * hostname a default. The five inline flags and showComments are normally set together by
 * applyInliningOption from a preset, while currentInliningOption only records the chosen preset
 * and is set separately. Changing collectAnalytics pushes the new value to every registered
 * telemetry listener, and the listener lists are kept out of the stored XML.
 */
package com.zalviren.intellij.plugin.preferences;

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
import java.util.Objects;

import javax.annotation.Nullable;

import com.zalviren.cover.api.CoverageStatus;
import com.zalviren.cover.backend.Backend;
import com.zalviren.cover.utils.CoverDefaults;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.i18n.Messages;

/**
 * The settings and features of preferences tree for Cover preference panel are managed here.
 */
@State(
    name = "CoverSettingsConfig",
    storages = {@Storage(value = "CoverSettingsConfig.xml")}
)
public class CoverSettingsConfig implements PersistentStateComponent<CoverSettingsConfig> {

  public static final boolean DEFAULT_SHOW_COVERAGE_GUTTER_ICONS = true;
  public static final boolean DEFAULT_SHOW_COVERAGE_RANGE_HIGHLIGHTER = true;
  public static final Backend DEFAULT_BACKEND = Backend.FUZZTEST;
  public static final String DEFAULT_TEST_LOCATION = "src/test/java";
  // Default colors are stored in coverageStatusColorMap as packed ARGB ints via getRGB. For
  // example, new Color(9, 128, 226) becomes 0xFF0980E2, with alpha 255 in the top byte.
  public static final Color DEFAULT_NEW_COVERAGE_COLOR =
      new Color(9, 128, 226);
  public static final Color DEFAULT_EXISTING_COVERAGE_COLOR =
      new Color(126, 211, 33);
  public static final Color DEFAULT_MISSING_COVERAGE_COLOR =
      new Color(241, 89, 107);
  public static final Color DEFAULT_UNCOVERED_COVERAGE_COLOR =
      new Color(165, 165, 165);
  public static final boolean DEFAULT_ENABLE_EXPERIMENTAL_FEATURES = false;
  public static final boolean DEFAULT_COLLECT_ANALYTICS = true;
  public static final boolean DEFAULT_COMPUTE_COVERAGE_DELTA = false;
  public static final boolean DEFAULT_BOILERPLATE = false;
  public static final TestFramework DEFAULT_TEST_FRAMEWORK =
      TestFramework.AUTO;
  private static final String DEFAULT_ACTIVE_PROFILE = "";
  private static final boolean DEFAULT_SHOW_WRITE_TESTS_GUTTER_ICONS = true;
  public static final String DEFAULT_ANNOTATE_SUPPRESS_WARNINGS = "";
  public static final String DEFAULT_ALLOWED_JNIS = "";

  // BRIEF, STANDARD and VERBOSE map to fixed flag sets in applyInliningOption. CUSTOM has no
  // preset there, so it leaves the individual flags as they are.
  public enum InliningOption {
    BRIEF, STANDARD, VERBOSE, CUSTOM
  }

  // STANDARD is also applied at the end of the constructor, so a new instance starts with all five
  // inline flags on and showComments true.
  public static final InliningOption DEFAULT_INLINING_OPTION =
      InliningOption.STANDARD;

  private Backend backend;
  // The constructor does not set this field, so it stays null until setHostname or loaded state
  // supplies a value.
  private String hostname;
  private String testLocation;
  private boolean showCoverageGutterIcons;
  private boolean showCoverageRangeHighlighter;
  // Maps each coverage status to an ARGB color int. The constructor puts in one entry for each of
  // NEW, EXISTING, MISSING and UNCOVERED. The setter replaces the whole map, so a map missing a
  // status is accepted as given.
  private Map<CoverageStatus, Integer> coverageStatusColorMap;
  private boolean shouldGenerateBoilerplate;
  private boolean enableExperimentalFeatures;
  // applyInliningOption sets this together with the five inline flags: BRIEF turns it off, and
  // STANDARD and VERBOSE turn it on.
  private boolean showComments;
  private boolean collectAnalytics;
  private boolean computeCoverageDelta;
  private String classNameTemplate;
  private String methodNameTemplate;
  // The five inline flags are normally driven together by applyInliningOption. Each also has its
  // own setter, which changes only that flag and leaves currentInliningOption unchanged.
  private boolean inlineArrangeIntoAct;
  private boolean inlineImmediateValues;
  private boolean inlineChainedMemberAccesses;
  private boolean inlineActIntoAssert;
  private boolean inlineMethodInvocationFromConstructor;
  // Setting this through its setter does not call applyInliningOption, so the inline flags and
  // showComments stay as they were unless that method is also called.
  private InliningOption currentInliningOption;
  private TestFramework currentTestFramework;
  private boolean isSpringIntegrationTestsEnabled;
  private String activeProfiles;
  private boolean keepTestsWithoutAssertions;
  private boolean keepNondeterministicTests;
  private boolean keepThrowingTests;
  private boolean keepTestsWithViolations;
  private boolean coverAllEnums;
  private boolean showWriteTestsGutterIcons;
  private String perMethodWarningSuppression;
  private String allowedJNIs;
  private boolean isSandboxingEnabled;
  private boolean springTestsEnabled;

  // @Transient keeps both listener lists out of the serialized XML, so they exist only in memory
  // on this instance.
  @Transient
  private final List<TelemetryListener> telemetrySettingsListeners =
      new ArrayList<>();

  @Transient
  private final List<GutterIconSettingsListener> gutterIconSettingsListeners =
      new ArrayList<>();

  @Override
  @Nullable
  public CoverSettingsConfig getState() {
    // Returns this live instance rather than a snapshot, so whatever the fields hold when the
    // platform saves is what gets written.
    return this;
  }

  // Adds to the same list as addTelemetrySettingsListener. An ArrayList allows duplicates, so a
  // listener added twice, by either method, is notified twice per change.
  public final void addListener(TelemetryListener telemetryListener) {
    telemetrySettingsListeners.add(telemetryListener);
  }

  // Fields are filled from constants and CoverDefaults first. applyInliningOption runs last, so
  // its preset values win over anything assigned earlier.
  public CoverSettingsConfig() {
    this.backend = DEFAULT_BACKEND;
    this.testLocation = DEFAULT_TEST_LOCATION;
    this.showCoverageGutterIcons = DEFAULT_SHOW_COVERAGE_GUTTER_ICONS;
    this.showCoverageRangeHighlighter =
        DEFAULT_SHOW_COVERAGE_RANGE_HIGHLIGHTER;
    this.coverageStatusColorMap = new HashMap<>();
    coverageStatusColorMap.put(CoverageStatus.NEW, DEFAULT_NEW_COVERAGE_COLOR.getRGB());
    coverageStatusColorMap.put(CoverageStatus.EXISTING, DEFAULT_EXISTING_COVERAGE_COLOR.getRGB());
    coverageStatusColorMap.put(CoverageStatus.MISSING, DEFAULT_MISSING_COVERAGE_COLOR.getRGB());
    coverageStatusColorMap.put(CoverageStatus.UNCOVERED, DEFAULT_UNCOVERED_COVERAGE_COLOR.getRGB());
    this.enableExperimentalFeatures = DEFAULT_ENABLE_EXPERIMENTAL_FEATURES;
    this.collectAnalytics = DEFAULT_COLLECT_ANALYTICS;
    this.computeCoverageDelta = DEFAULT_COMPUTE_COVERAGE_DELTA;
    this.shouldGenerateBoilerplate = DEFAULT_BOILERPLATE;
    // The default templates use ${...} placeholders such as ${CLASS_NAME}. This class only stores
    // the strings and performs no substitution.
    this.classNameTemplate = "${CLASS_NAME}DiffblueTest";
    this.methodNameTemplate =
        "test${INNER_CLASS_NAME}${UNIT_NAME}";
    this.currentTestFramework = DEFAULT_TEST_FRAMEWORK;
    // There are two separate Spring flags, isSpringIntegrationTestsEnabled and springTestsEnabled,
    // each with its own CoverDefaults value and accessors. equals compares only the first one.
    this.isSpringIntegrationTestsEnabled =
        CoverDefaults.SPRING_INTEGRATION_TEST_ENABLE_BY_DEFAULT;
    this.currentInliningOption = DEFAULT_INLINING_OPTION;
    this.activeProfiles = DEFAULT_ACTIVE_PROFILE;
    // The four keep* filters and coverAllEnums all default to true, using literals rather than
    // named constants.
    this.keepTestsWithoutAssertions = true;
    this.keepNondeterministicTests = true;
    this.keepThrowingTests = true;
    this.keepTestsWithViolations = true;
    this.coverAllEnums = true;
    this.showWriteTestsGutterIcons = DEFAULT_SHOW_WRITE_TESTS_GUTTER_ICONS;
    this.perMethodWarningSuppression = DEFAULT_ANNOTATE_SUPPRESS_WARNINGS;
    this.allowedJNIs = DEFAULT_ALLOWED_JNIS;
    this.isSandboxingEnabled = CoverDefaults.SANDBOXING_ENABLED;
    this.springTestsEnabled = CoverDefaults.SPRING_INTEGRATION_TESTS_ENABLED;
    // Java field initialization has left showComments false at this point, and this call turns it
    // true under STANDARD, along with the five inline flags.
    applyInliningOption(DEFAULT_INLINING_OPTION);
  }

  public boolean getShowCoverageGutterIcons() {
    return this.showCoverageGutterIcons;
  }

  public void setShowCoverageGutterIcons(boolean showCoverageGutterIcons) {
    this.showCoverageGutterIcons = showCoverageGutterIcons;
  }

  public boolean getShowCoverageRangeHighlighter() {
    return this.showCoverageRangeHighlighter;
  }

  public void setShowCoverageRangeHighlighter(
      boolean showCoverageRangeHighlighter) {
    this.showCoverageRangeHighlighter = showCoverageRangeHighlighter;
  }

  // Returns the field itself, not a copy, so any change a caller makes to the map changes these
  // settings directly.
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
    return showComments;
  }

  public void setShowComments(boolean showComments) {
    this.showComments = showComments;
  }

  public boolean isEnableExperimentalFeatures() {
    return enableExperimentalFeatures;
  }

  public void setEnableExperimentalFeatures(
      boolean enableExperimentalFeatures) {
    this.enableExperimentalFeatures = enableExperimentalFeatures;
  }

  public boolean isCollectAnalytics() {
    return collectAnalytics;
  }

  public void setCollectAnalytics(boolean collectAnalytics) {
    // The value is stored before listeners are notified, so a listener that reads
    // isCollectAnalytics sees the new value.
    this.collectAnalytics = collectAnalytics;
    // Listeners run in the order they were added, and are called even when the value did not
    // change. A listener that throws stops the remaining ones from being called.
    telemetrySettingsListeners.forEach(l -> l.onTelemetryEnabled(collectAnalytics));
  }

  public boolean isComputeCoverageDelta() {
    return computeCoverageDelta;
  }

  public void setComputeCoverageDelta(boolean computeCoverageDelta) {
    this.computeCoverageDelta = computeCoverageDelta;
  }

  public String getClassNameTemplate() {
    return classNameTemplate;
  }

  public void setClassNameTemplate(String classNameTemplate) {
    this.classNameTemplate = classNameTemplate;
  }

  public String getMethodNameTemplate() {
    return methodNameTemplate;
  }

  public void setMethodNameTemplate(String methodNameTemplate) {
    this.methodNameTemplate = methodNameTemplate;
  }

  public boolean isInlineImmediateValues() {
    return inlineImmediateValues;
  }

  public void setInlineImmediateValues(boolean inlineImmediateValues) {
    this.inlineImmediateValues = inlineImmediateValues;
  }

  public boolean isInlineChainedMemberAccesses() {
    return this.inlineChainedMemberAccesses;
  }

  public void setInlineChainedMemberAccesses(
      boolean inlineChainedMemberAccesses) {
    this.inlineChainedMemberAccesses = inlineChainedMemberAccesses;
  }

  public boolean isInlineArrangeIntoAct() {
    return this.inlineArrangeIntoAct;
  }

  public void setInlineArrangeIntoAct(boolean inlineArrangeIntoAct) {
    this.inlineArrangeIntoAct = inlineArrangeIntoAct;
  }

  public boolean isInlineActIntoAssert() {
    return this.inlineActIntoAssert;
  }

  public void setInlineActIntoAssert(boolean inlineActIntoAssert) {
    this.inlineActIntoAssert = inlineActIntoAssert;
  }

  public boolean isInlineMethodInvocationFromConstructor() {
    return inlineMethodInvocationFromConstructor;
  }

  public void setInlineMethodInvocationFromConstructor(boolean inlineMethodInvocationFromConstructor) {
    this.inlineMethodInvocationFromConstructor = inlineMethodInvocationFromConstructor;
  }

  public InliningOption getCurrentInliningOption() {
    return currentInliningOption;
  }

  public void setCurrentInliningOption(
      InliningOption currentInliningOption) {
    this.currentInliningOption = currentInliningOption;
  }

  // Overwrites the five inline flags and showComments from a preset. For example, VERBOSE turns
  // off inlineActIntoAssert and inlineArrangeIntoAct but keeps the other three inline flags and
  // comments on. It never changes currentInliningOption.
  public final void applyInliningOption(InliningOption option) {
    // Switching on a null enum throws NullPointerException here.
    switch (option) {
      case BRIEF:
        this.inlineActIntoAssert = true;
        this.inlineArrangeIntoAct = true;
        this.inlineChainedMemberAccesses = true;
        this.inlineImmediateValues = true;
        this.inlineMethodInvocationFromConstructor = true;
        this.showComments = false;
        break;
      case STANDARD:
        this.inlineActIntoAssert = true;
        this.inlineArrangeIntoAct = true;
        this.inlineChainedMemberAccesses = true;
        this.inlineImmediateValues = true;
        this.inlineMethodInvocationFromConstructor = true;
        this.showComments = true;
        break;
      case VERBOSE:
        this.inlineActIntoAssert = false;
        this.inlineArrangeIntoAct = false;
        this.inlineChainedMemberAccesses = true;
        this.inlineImmediateValues = true;
        this.inlineMethodInvocationFromConstructor = true;
        this.showComments = true;
        break;
      // CUSTOM lands here and changes nothing, so the flags keep whatever values were set one by
      // one.
      default:
        break;
    }
  }

  // Returns the text AClosure displays for an option, chosen by identity comparison. CUSTOM and
  // null both fall through to the final branch.
  public static String getInliningOptionLabel(InliningOption option) {
    if (option == InliningOption.BRIEF) {
      return StringDecryptor.encryptedString215;
    } else if (option == InliningOption.VERBOSE) {
      return StringDecryptor.encryptedString218;
    } else if (option == InliningOption.STANDARD) {
      return StringDecryptor.encryptedString217;
    } else {
      return StringDecryptor.encryptedString216;
    }
  }

  // Uses the same branching as getInliningOptionLabel but returns Messages strings. A null option,
  // like CUSTOM, yields the custom name.
  public static String getInliningOptionName(InliningOption option) {
    if (option == InliningOption.BRIEF) {
      return Messages.text_inline_option_name_brief;
    }
    if (option == InliningOption.VERBOSE) {
      return Messages.text_inline_option_name_verbose;
    }
    if (option == InliningOption.STANDARD) {
      return Messages.text_inline_option_name_standard;
    }
    return Messages.text_inline_option_name_custom;
  }

  public TestFramework getCurrentTestFramework() {
    return currentTestFramework;
  }

  public void setCurrentTestFramework(TestFramework currentTestFramework) {
    this.currentTestFramework = currentTestFramework;
  }

  public final void addTelemetrySettingsListener(
      TelemetryListener listener) {
    telemetrySettingsListeners.add(listener);
  }

  public boolean isSpringIntegrationTestsEnabled() {
    return isSpringIntegrationTestsEnabled;
  }

  public boolean isKeepTestsWithoutAssertions() {
    return keepTestsWithoutAssertions;
  }

  public void setKeepTestsWithoutAssertions(
      boolean keepTestsWithoutAssertions) {
    this.keepTestsWithoutAssertions = keepTestsWithoutAssertions;
  }

  public boolean isKeepNondeterministicTests() {
    return keepNondeterministicTests;
  }

  public void setKeepNondeterministicTests(boolean keepNondeterministicTests) {
    this.keepNondeterministicTests = keepNondeterministicTests;
  }

  public boolean isKeepThrowingTests() {
    return keepThrowingTests;
  }

  public void setKeepThrowingTests(boolean keepThrowingTests) {
    this.keepThrowingTests = keepThrowingTests;
  }

  public boolean isKeepTestsWithViolations() {
    return keepTestsWithViolations;
  }

  public void setKeepTestsWithViolations(boolean keepTestsWithViolations) {
    this.keepTestsWithViolations = keepTestsWithViolations;
  }

  public boolean isCoverAllEnums() {
    return coverAllEnums;
  }

  public void setCoverAllEnums(boolean coverAllEnums) {
    this.coverAllEnums = coverAllEnums;
  }

  public boolean isShowWriteTestsGutterIcons() {
    return showWriteTestsGutterIcons;
  }

  public void setShowWriteTestsGutterIcons(boolean val) {
    this.showWriteTestsGutterIcons = val;
    // The listeners are iterated but take no action here
    gutterIconSettingsListeners.forEach(l -> { });
  }

  public void setSpringIntegrationTestsEnabled(boolean val) {
    this.isSpringIntegrationTestsEnabled = val;
  }

  public String getActiveProfiles() {
    return activeProfiles;
  }

  public void setActiveProfiles(String activeProfiles) {
    this.activeProfiles = activeProfiles;
  }

  public String getPerMethodWarningSuppression() {
    return perMethodWarningSuppression;
  }

  public void setPerMethodWarningSuppression(
      String perMethodWarningSuppression) {
    this.perMethodWarningSuppression = perMethodWarningSuppression;
  }

  public String getAllowedJNIs() {
    return allowedJNIs;
  }

  public void setAllowedJNIs(String allowedJNIs) {
    this.allowedJNIs = allowedJNIs;
  }

  public boolean isSandboxingEnabled() {
    return isSandboxingEnabled;
  }

  public void setSandboxingEnabled(boolean sandboxingEnabled) {
    isSandboxingEnabled = sandboxingEnabled;
  }

  public boolean isSpringTestsEnabled() {
    return springTestsEnabled;
  }

  public void setSpringTestsEnabled(boolean springTestsEnabled) {
    this.springTestsEnabled = springTestsEnabled;
  }

  // Compares only some of the properties. Two configs that differ only in hostname, testLocation,
  // the color map, shouldGenerateBoilerplate, showComments, computeCoverageDelta, the five inline
  // flags or springTestsEnabled count as equal.
  @Override
  public boolean equals(final Object otherObj) {
    // instanceof is false for null, so equals(null) returns false. Subclass instances pass this
    // check.
    if (!(otherObj instanceof CoverSettingsConfig)) {
      return false;
    }
    final CoverSettingsConfig other = (CoverSettingsConfig) otherObj;
    // Objects.equals autoboxes the boolean getters, so those checks are plain value matches. For
    // the object-valued properties, two nulls count as equal.
    if (Objects.equals(getBackend(), other.getBackend())
        && Objects.equals(getShowCoverageGutterIcons(), other.getShowCoverageGutterIcons())
        && Objects.equals(getShowCoverageRangeHighlighter(), other.getShowCoverageRangeHighlighter())
        && Objects.equals(isEnableExperimentalFeatures(), other.isEnableExperimentalFeatures())
        && Objects.equals(isCollectAnalytics(), other.isCollectAnalytics())
        && Objects.equals(getClassNameTemplate(), other.getClassNameTemplate())
        && Objects.equals(getMethodNameTemplate(), other.getMethodNameTemplate())
        && Objects.equals(getCurrentTestFramework(), other.getCurrentTestFramework())
        && Objects.equals(isSpringIntegrationTestsEnabled(), other.isSpringIntegrationTestsEnabled())
        && Objects.equals(getCurrentInliningOption(), other.getCurrentInliningOption())
        && Objects.equals(getActiveProfiles(), other.getActiveProfiles())
        && Objects.equals(isKeepTestsWithoutAssertions(), other.isKeepTestsWithoutAssertions())
        && Objects.equals(isKeepNondeterministicTests(), other.isKeepNondeterministicTests())
        && Objects.equals(isKeepThrowingTests(), other.isKeepThrowingTests())
        && Objects.equals(isKeepTestsWithViolations(), other.isKeepTestsWithViolations())
        && Objects.equals(isCoverAllEnums(), other.isCoverAllEnums())
        && Objects.equals(isShowWriteTestsGutterIcons(), other.isShowWriteTestsGutterIcons())
        && Objects.equals(getPerMethodWarningSuppression(), other.getPerMethodWarningSuppression())
        && Objects.equals(getAllowedJNIs(), other.getAllowedJNIs())
        && Objects.equals(isSandboxingEnabled(), other.isSandboxingEnabled())) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // All six hashed properties are also compared in equals, so equal configs always produce the
    // same hash. Configs that differ only in their boolean flags get the same hash.
    return Objects.hash(getBackend(), getClassNameTemplate(), getMethodNameTemplate(),
        getCurrentTestFramework(), getCurrentInliningOption(), getActiveProfiles());
  }

  @Override
  public void loadState(CoverSettingsConfig state) {
    // Copies the loaded bean's properties onto this instance instead of replacing it, so any code
    // holding this component sees the loaded values.
    XmlSerializerUtil.copyBean(state, this);
  }

}
