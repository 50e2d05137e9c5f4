/*
 * Application-wide telemetry service that keeps a persisted telemetry id, usage and survey
 * timestamps, and a generated-tests flag, and owns the analytics reporter. The IDE stores its
 * state in CoverTelemetryId.xml through getState and loadState, using State and the two converters
 * to write dates as text. getAnalytics creates the reporter lazily under the mutex, only while
 * telemetry is enabled; the settings listener registered in the constructor flips that flag. For
 * surveys, findSurveyToShow picks the first eligible one, then submitSurvey or cancelSurvey
 * reports its answers and records when it was shown, which later lookups read.
 */
package com.zalviren.intellij.plugin.telemetry;

import com.zalviren.cover.analytics.client.AnalyticsFactory;
import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.analytics.entity.TelemetryEvent;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.logging.Phase;
import com.zalviren.cover.logging.PhaseTracker;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.runtime.system.HostInfo;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.license.LicenseErrorReporter;
import com.zalviren.intellij.plugin.license.LicenseProvider;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig;
import com.zalviren.intellij.plugin.startup.PluginVersion;
import com.zalviren.intellij.plugin.telemetry.reporting.DisabledErrorReporter;
import com.zalviren.intellij.plugin.telemetry.reporting.ErrorReporter;
import com.zalviren.intellij.plugin.telemetry.reporting.FatalErrorReporter;
import com.zalviren.intellij.plugin.telemetry.reporting.SentryErrorReporter;
import com.zalviren.intellij.plugin.telemetry.survey.NoUseSurvey;
import com.zalviren.intellij.plugin.telemetry.survey.SignUpSurvey;
import com.zalviren.intellij.plugin.telemetry.survey.Survey;
import com.zalviren.intellij.plugin.telemetry.survey.SurveyData;
import com.zalviren.intellij.plugin.telemetry.survey.SurveyDisableCheck;
import com.zalviren.intellij.plugin.telemetry.survey.UninstallSurvey;
import com.intellij.diagnostic.MessagePool;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.util.xmlb.Converter;
import com.intellij.util.xmlb.annotations.OptionTag;

import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import org.slf4j.Logger;

@com.intellij.openapi.components.State(name = "Telemetry", reloadable = false, storages = @Storage("CoverTelemetryId.xml"))
public class TelemetryService implements Disposable, PersistentStateComponent<TelemetryService.State> {
  private static final Logger logger = LoggerFactory2.getLogger(TelemetryService.class);
  private static final String IDE_VERSION_FORMAT = "{0}.{1} {2}";
  private static final String IDE_VERSION_KEY = "cover-ide-version";
  private static final String PROPERTIES_FILENAME = "META-INF/telemetry.properties";
  private static final String CANCELLED = "Cancel";
  private static final String SUBMITTED = "Submit";
  private static final String SURVEY_NAME_FORMAT = "%s - %s";
  /**
   * Registered with the IDE message pool in initializeComponent and removed again in dispose.
   */
  private final FatalErrorReporter messagePoolListener;

  /**
   * A new random id, used only until loadState replaces it with the stored one.
   */
  private String telemetryId = UUID.randomUUID().toString();
  /**
   * Guards lazy creation of analytics and writes to isTelemetryEnabled.
   */
  private final Object mutex = new Object();
  private AnalyticsReporter analytics;
  private boolean isTelemetryEnabled;
  @Nullable
  private LocalDateTime lastUseDate = LocalDateTime.MIN;
  @Nullable
  private LocalDateTime browserSurveyPeriodBegin = LocalDateTime.now();
  private boolean hasGeneratedTests = false;
  /**
   * Maps a survey name to the time it was last shown; insertion order is kept for serialization.
   */
  private Map<String, LocalDateTime> shownForms = new LinkedHashMap<>();
  private final List<Survey> surveys = new ArrayList<>();

  @SuppressWarnings("unused")
  public TelemetryService() {
    this(
        new FatalErrorReporter(), new SignUpSurvey(), new NoUseSurvey(), new UninstallSurvey());
  }

  private TelemetryService(FatalErrorReporter messagePoolListener, Survey... initialSurveys) {
    PhaseTracker.enter(Phase.MESSAGING_PHASE);
    CoverSettingsConfig settings =
        (CoverSettingsConfig)
            ApplicationManager.getApplication().getService(CoverSettingsConfig.class);
    // The listener keeps isTelemetryEnabled in step with later changes to the collect-analytics
    // setting; the initial value is read just after.
    settings.addTelemetrySettingsListener(this::setIsTelemetryEnabled);
    isTelemetryEnabled = settings.isCollectAnalytics();
    Collections.addAll(surveys, initialSurveys);
    this.messagePoolListener = messagePoolListener;
  }

  @Override
  public void initializeComponent() {
    PersistentStateComponent.super.initializeComponent();
    MessagePool messagePool = MessagePool.getInstance();
    messagePool.addListener(messagePoolListener);
  }

  @Override
  public void dispose() {
    // The exit event is sent first. When telemetry is enabled but no reporter exists yet, this
    // call creates one and so also sends a load event before the exit event; when disabled it goes
    // to the DISABLED reporter.
    getAnalytics()
        .report(AnalyticsMessages.createEvent("com.zalviren.cover.exit", new String[]{IDE_VERSION_KEY, getIDEVersion()}));
    synchronized (mutex) {
      if (analytics != null) {
        try {
          // Swallowing a close failure lets dispose go on to remove the message-pool listener.
          analytics.close();
        } catch (Exception e) {
          // Failures while closing are ignored.
          String string = StringDecryptor.encryptedString200;
        }
      }
    }
    MessagePool messagePool = MessagePool.getInstance();
    messagePool.removeListener(messagePoolListener);
  }

  @Nullable
  @Override
  public State getState() {
    State state = new State();
    state.TelemetryId = telemetryId;
    state.LastUseDate = lastUseDate;
    state.BrowserSurveyPeriodBegin = browserSurveyPeriodBegin;
    // A null map is stored as an empty one; otherwise the state shares the live map rather than a
    // copy.
    if (shownForms == null) {
      state.ShownForms = new LinkedHashMap<>();
    } else {
      state.ShownForms = shownForms;
    }
    state.HasGeneratedTests = hasGeneratedTests;

    return state;
  }

  public AnalyticsReporter getAnalytics() {
    synchronized (mutex) {
      // Disabling does not close an existing reporter; callers just get DISABLED, and re-enabling
      // hands back the same reporter.
      if (!isTelemetryEnabled) {
        return AnalyticsReporter.DISABLED;
      }
      if (analytics != null) {
        return analytics;
      }
      // If the plugin descriptor is not found, no properties path is passed.
      IdeaPluginDescriptor plugin = PluginManagerCore.getPlugin(PluginId.getId(PluginVersion.PLUGIN_ID));
      AnalyticsFactory.Config config =
          new AnalyticsFactory.Config(
              plugin == null ? null : plugin.getPluginPath().resolve(PROPERTIES_FILENAME),
              "com.zalviren.cover.intellij",
              PluginVersion.getVersion(),
              telemetryId,
              ApplicationNamesInfo.getInstance().getFullProductNameWithEdition(),
              ApplicationInfo.getInstance().getFullVersion(),
              HostInfo.describe(),
              false,
              null);
      analytics = AnalyticsFactory.create(config);
      // The new reporter becomes the global one and announces itself with a single load event,
      // sent only on creation.
      AnalyticsReporter.setGlobal(analytics);
      analytics.report(
          AnalyticsMessages.createEvent("com.zalviren.cover.load", new String[0]));
      return analytics;
    }
  }

  public ErrorReporter getErrorReporter() {
    final PluginState loader = LicenseProvider.getLicense();
    // Errors go to a disabled reporter when there is no license state, or when the license
    // restricts reporting and reporting is not forced; otherwise they go to a live reporter.
    if (loader == null || (loader.isReportingRestricted() && !AnalyticsFactory.isReportingForced())) {
      return new DisabledErrorReporter(true);
    } else {
      return new SentryErrorReporter(true);
    }
  }

  public boolean isTelemetryEnabled() {
    return isTelemetryEnabled;
  }

  /**
   * With major "1", minor "2" and build "AB-3" this gives "1.2 AB-3".
   */
  public static String getIDEVersion() {
    ApplicationInfo info = ApplicationInfo.getInstance();
    return MessageFormat.format(
        IDE_VERSION_FORMAT,
        info.getMajorVersion(),
        info.getMinorVersion(),
        info.getBuild().asString());
  }

  public void setIsTelemetryEnabled(boolean isTelemetryEnabled) {
    synchronized (mutex) {
      this.isTelemetryEnabled = isTelemetryEnabled;
    }
  }

  public final void updateLastUseDate() {
    lastUseDate = LocalDateTime.now();
  }

  public final void endBrowserSurveyPeriod() {
    browserSurveyPeriodBegin = LocalDateTime.MAX;
  }

  final LocalDateTime getBrowserSurveyPeriodBegin() {
    return browserSurveyPeriodBegin;
  }

  public final Optional<Survey> findSurveyToShow(Survey.SurveyTrigger trigger) {
    // The license state is closed when the lookup ends; a failed validate lands in the catch,
    // which reports the license error and shows no survey.
    try (final PluginState pState = LicenseProvider.getLicense()) {
      pState.validate();
      return surveys.stream()
          .filter(
              s -> {
                LocalDateTime surveyShownTime;
                // A survey's shown time is looked up under its telemetry name first, then its
                // survey name, and defaults to MIN when neither is recorded.
                if (shownForms.containsKey(s.getTelemetryName())) {
                  surveyShownTime = shownForms.get(s.getTelemetryName());
                } else {
                  surveyShownTime = shownForms.getOrDefault(s.getSurveyName(), LocalDateTime.MIN);
                }
                // The first survey in constructor order, sign-up then no-use then uninstall, whose
                // shouldShow passes is chosen.
                return s.shouldShow(
                    lastUseDate,
                    surveyShownTime,
                    trigger,
                    hasGeneratedTests,
                    SurveyDisableCheck.areSurveysDisabled(pState));
              })
          .findFirst();
    } catch (BaseException e) {
      new LicenseErrorReporter().reportLicenseError(e);
      return Optional.empty();
    }
  }

  public final void submitSurvey(
      String surveyName, SurveyData surveyData, boolean useTelemetryVales, LocalDateTime shownTime) {
    // The result holds an "event" map and a "people" map; the event map's survey-name becomes, for
    // example, "Feedback - Submit".
    Map<String, Map<String, Object>> result = surveyData.getResult(useTelemetryVales);
    Map<String, Object> event = result.get("event");
    event.put(
        "survey-name",
        String.format(
            SURVEY_NAME_FORMAT,
            surveyName,
            SUBMITTED));
    TelemetryEvent eventMessage = AnalyticsMessages.createEventWithProperties("survey-data-event", event);
    AnalyticsReporter analytics = getAnalytics();
    analytics.report(eventMessage);
    Map<String, Object> people = result.get("people");
    event.put("survey-name",
            String.format(
                    SURVEY_NAME_FORMAT,
                    surveyName,
                    SUBMITTED));
    // The people map goes out as a second event on the same reporter.
    TelemetryEvent peopleMessage = AnalyticsMessages.createEventWithProperties("survey-people-event", people);
    analytics.report(peopleMessage);

    // Recorded under surveyName, which findSurveyToShow consults after the telemetry name.
    recordShownTime(surveyName, shownTime);
  }

  public final void cancelSurvey(
      String surveyName, SurveyData surveyData, boolean useTelemetryVales, LocalDateTime shownTime) {
    // Unlike submitSurvey, only the event map is reported, tagged with the Cancel suffix, and no
    // people event is sent.
    Map<String, Map<String, Object>> result = surveyData.getResult(useTelemetryVales);
    Map<String, Object> event = result.get("event");
    event.put(
        "survey-name",
            String.format(
                    SURVEY_NAME_FORMAT,
                    surveyName,
                    CANCELLED));
    TelemetryEvent eventMessage = AnalyticsMessages.createEventWithProperties("survey-data-event", event);
    getAnalytics().report(eventMessage);

    recordShownTime(surveyName, shownTime);
  }

  private void recordShownTime(String surveyName, LocalDateTime shownTime) {
    shownForms.put(surveyName, shownTime);
  }

  public final void markTestsGenerated() {
    hasGeneratedTests = true;
  }

  @Override
  public void loadState(State state) {
    // Every field is overwritten from the stored state, except that a missing browser survey start
    // keeps its current value and a missing map becomes empty.
    telemetryId = state.TelemetryId;
    lastUseDate = state.LastUseDate;
    if (state.BrowserSurveyPeriodBegin != null) {
      browserSurveyPeriodBegin = state.BrowserSurveyPeriodBegin;
    }
    shownForms = (state.ShownForms == null) ? new LinkedHashMap<>() : state.ShownForms;
    hasGeneratedTests = state.HasGeneratedTests;
  }

  @SuppressWarnings("WeakerAccess")
  public static class State {
    public String TelemetryId;

    @OptionTag(converter = LocalDateTimeConverter.class)
    public LocalDateTime LastUseDate;

    @OptionTag(converter = LocalDateTimeConverter.class)
    public LocalDateTime BrowserSurveyPeriodBegin;

    @OptionTag(converter = MapStringLocalDateTimeConverter.class)
    public Map<String, LocalDateTime> ShownForms;

    public boolean HasGeneratedTests;
  }

  static class LocalDateTimeConverter extends Converter<LocalDateTime> {
    @Override
    public LocalDateTime fromString(@Nullable String s) {
      // Null or empty text reads back as MIN, and toString writes null as empty text, so a null
      // date reloads as MIN.
      if (s == null || s.equals("")) {
        return LocalDateTime.MIN;
      }
      return LocalDateTime.parse(s, DateTimeFormatter.ISO_DATE_TIME);
    }

    @Override
    public String toString(@Nullable LocalDateTime time) {
      if (time == null) return "";
      return time.format(DateTimeFormatter.ISO_DATE_TIME);
    }
  }

  static class MapStringLocalDateTimeConverter extends Converter<Map<String, LocalDateTime>> {
    private static final String ENTRY_SEPARATOR = ";";
    private static final String KEY_VALUE_SEPARATOR = ",";

    private final LocalDateTimeConverter localDateTimeConverter = new LocalDateTimeConverter();

    @Nullable
    @Override
    public Map<String, LocalDateTime> fromString(String s) {
      // Empty text, which toString writes for a null or empty map, reads back as an empty map.
      if (s.equals("")) {
        return new LinkedHashMap<>();
      }

      Map<String, LocalDateTime> map = new LinkedHashMap<>();
      // String.split drops the trailing empty piece left by the final separator, so "a,T;b,U;"
      // yields two entries.
      String[] keyValues = s.split(ENTRY_SEPARATOR);
      for (String keyValue : keyValues) {
        String[] split = keyValue.split(KEY_VALUE_SEPARATOR);
        // Pieces that do not split into exactly two parts, such as a key containing a comma, are
        // skipped.
        if (split.length == 2) {
          map.put(split[0], localDateTimeConverter.fromString(split[1]));
        }
      }
      return map;
    }

    @Override
    public String toString(@Nullable Map<String, LocalDateTime> map) {
      if (map == null || map.isEmpty()) {
        return "";
      }

      StringBuilder builder = new StringBuilder();
      // Each entry is written as key, comma, time, semicolon, including after the last one.
      for (Map.Entry<String, LocalDateTime> entry : map.entrySet()) {
        builder.append(entry.getKey());
        builder.append(KEY_VALUE_SEPARATOR);
        builder.append(localDateTimeConverter.toString(entry.getValue()));
        builder.append(ENTRY_SEPARATOR);
      }
      return builder.toString();
    }
  }
}
