package com.zalviren.loading;

/**
 * Listens to a {@link ReflectionLoader}.
 */
public interface LoaderListener {
}
