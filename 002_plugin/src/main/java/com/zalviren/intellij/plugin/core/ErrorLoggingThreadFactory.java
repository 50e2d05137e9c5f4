/*
 * Creates threads named "LogErrorsToDebug-<prefix>-<n>" and attaches a fresh uncaught-exception
 * handler to each. The counter belongs to one factory and is atomic, so concurrent callers get
 * distinct numbers. With the default constructor the prefix is empty, giving names like
 * "LogErrorsToDebug--1".
 */
package com.zalviren.intellij.plugin.core;

import com.zalviren.intellij.plugin.crypto.StringDecryptor;

import java.text.MessageFormat;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A thread factory that sets a handler for exceptions thrown
 * in a thread produced by this factory
 */
public final class ErrorLoggingThreadFactory implements ThreadFactory {
    private final String threadNamePrefix;
    private final AtomicInteger threadCounter;

    public ErrorLoggingThreadFactory() {
      threadNamePrefix = "";
      threadCounter = new AtomicInteger(0);
    }

    /**
     * @deprecated Just use {@link #ErrorLoggingThreadFactory()}.
     */
    @Deprecated
    public ErrorLoggingThreadFactory(String threadNamePrefix) {
      this.threadNamePrefix = threadNamePrefix;
      threadCounter = new AtomicInteger(0);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet numbers the first thread 1, not 0, and no two threads from one factory
        // share a number.
        Thread thread = new Thread(runnable,
                String.format("LogErrorsToDebug-%s-%d", threadNamePrefix, threadCounter.incrementAndGet()));
        thread.setUncaughtExceptionHandler(new UncaughtErrorLogger());
        return thread;
    }

    /** Handles uncaught exceptions of the factory's threads. */
    private static class UncaughtErrorLogger implements Thread.UncaughtExceptionHandler {

        private Logger logger = LoggerFactory.getLogger(UncaughtErrorLogger.class);

        @Override
        public void uncaughtException(Thread t, Throwable throwable) {
            // The pattern receives the thread as argument 0, the throwable as 1, its message as 2,
            // the platform line separator as 3 and the full stack trace as 4.
            MessageFormat.format(StringDecryptor.UNCAUGHT_EXCEPTION_MESSAGE,
                t,
                throwable,
                throwable.getMessage(),
                System.lineSeparator(),
                ExceptionUtils.getStackTrace(throwable)
            );
        }
    }
}
