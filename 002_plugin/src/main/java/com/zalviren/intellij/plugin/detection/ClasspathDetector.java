/*
 * Fills the selected-classpath fact from the given ClasspathProvider and then reports progress for
 * that fact.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.classloading.Classpath;
import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.detection.detectors.Detector;
import com.zalviren.cover.message.detector.BasicProgressInfoMessage;
import com.zalviren.cover.progress.ProgressMessages;
import com.zalviren.cover.service.ClasspathProvider;

public final class ClasspathDetector extends Detector {

  private final ClasspathProvider classpathProvider;

  public ClasspathDetector(ClasspathProvider classpathProvider) {
    super(builder().withFacts(new Fact<?>[] {CommonsFacts.SELECTED_CLASSPATH}));
    this.classpathProvider = classpathProvider;
  }

  @Override
  protected final void detect(FactStore state, Object uncast) {
    Detector.Result result = (Detector.Result) uncast;

    // The provider is asked afresh on each detect call, and its result is stored before the
    // classpath-selected progress message is reported.
    Classpath classpath = classpathProvider.getClasspath();
    CommonsFacts.SELECTED_CLASSPATH.set(state, classpath);

    result.reportProgress(
        CommonsFacts.SELECTED_CLASSPATH,
        new BasicProgressInfoMessage(ProgressMessages.CLASSPATH_SELECTED));
  }
}
