package com.zalviren.cover.logging;

/** The stage a thread of the product is in, as its log lines show it. */
public enum Phase {
  PREPARING_PHASE, ENVIRONMENT_CHECKS_PHASE, CREATING_PHASE, REPORTING_PHASE, WAITING_PHASE, MESSAGING_PHASE
}
