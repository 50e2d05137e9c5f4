package com.zalviren.cover.backend;

/** The engine back end that generates the tests. */
public enum Backend {
  FUZZTEST,
  TEST_GENERATOR
}
