// Stand-in for the usage-statistics clients: each event is one line in the IDE log, with what the client would send
// along; nothing is sent.
package standin;

import com.zalviren.cover.analytics.entity.TelemetryEvent;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.intellij.openapi.diagnostic.Logger;

public abstract class LoggingAnalytics implements AnalyticsReporter {
  private final Logger logger = Logger.getInstance(getClass());
  private final String userId;
  private final String sender;

  protected LoggingAnalytics(String userId, String sender) {
    this.userId = userId;
    this.sender = sender;
  }

  @Override
  public void report(TelemetryEvent event) {
    logger.info("event " + event + " from " + sender);
  }

  @Override
  public String getUserId() {
    return userId;
  }

  @Override
  public void close() {
  }
}
