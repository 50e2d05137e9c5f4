package com.zalviren.cover.detection;

import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.detector.ProgressInfoMessage;

import java.util.Optional;

/** Told what the environment checks find: their progress, results, and the problems of each fact. */
public interface DetectionListener {
  void logProgress(Fact<?> fact, ProgressInfoMessage message);

  void forwardResult(Fact<?> fact, Optional<BaseMessage> result);

  void logInfo(Fact<?> fact, ProgressInfoMessage message);

  void logWarning(Fact<?> fact, Optional<BaseMessage> result, BaseMessage message);

  void logError(Fact<?> fact, Optional<BaseMessage> result, BaseMessage message);
}
