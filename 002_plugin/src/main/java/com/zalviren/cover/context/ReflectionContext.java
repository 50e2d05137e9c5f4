package com.zalviren.cover.context;

/**
 * The reflection data the test generation reads for one module.
 */
public interface ReflectionContext {
}
