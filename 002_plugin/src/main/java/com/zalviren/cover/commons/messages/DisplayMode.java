package com.zalviren.cover.commons.messages;

/** Who a line of a run's textual report is for. */
public enum DisplayMode {
  SHOW_ALWAYS, SHOW_SUPPORT_ONLY
}
