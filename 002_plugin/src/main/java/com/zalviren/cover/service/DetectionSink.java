package com.zalviren.cover.service;

import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.message.BaseMessage;

import java.util.Optional;

/** Shows the environment checks' results as their texts, and their warnings and errors. */
public interface DetectionSink {
  void onResult(Fact<?> fact, Optional<String> result);

  void onWarning(Fact<?> fact, Optional<String> result, BaseMessage message);

  void onError(Fact<?> fact, Optional<String> result, BaseMessage message);
}
