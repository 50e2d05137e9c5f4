package com.zalviren.cover.service;

import com.zalviren.cover.commons.classloading.Classpath;

/** Gives the classpath of the code tests are written for. */
public interface ClasspathProvider {
  Classpath getClasspath();
}
