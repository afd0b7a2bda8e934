package com.welvira.logging;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Project-owned logging wrapper.
 *
 * <ul>
 *   <li>{@code info}, {@code warn} and {@code error} always write, prefixed.</li>
 *   <li>{@code debug} writes only while debug logging is enabled, at info level
 *       with an extra {@code [DEBUG]} prefix.</li>
 * </ul>
 */
public final class WelviRaLog {

    private static final String PREFIX = "[WelviRa] ";
    private static final WelviRaLog INSTANCE = new WelviRaLog(LogManager.getLogger("welvira"));

    private final Logger delegate;
    /**
     * Volatile so a toggle made on one thread is seen by logging calls on other threads.
     */
    private volatile boolean debugEnabled;

    /**
     * Package-private so a different Logger can be supplied. Every other caller goes through
     * get().
     */
    WelviRaLog(Logger delegate) {
        this.delegate = delegate;
    }

    public static WelviRaLog get() {
        return INSTANCE;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void info(String message, Object... args) {
        delegate.info(PREFIX + message, args);
    }

    public void warn(String message, Object... args) {
        delegate.warn(PREFIX + message, args);
    }

    public void error(String message, Object... args) {
        delegate.error(PREFIX + message, args);
    }

    /**
     * Logs a message together with its throwable.
     */
    public void error(String message, Throwable throwable) {
        // A Throwable argument picks this overload over the varargs one, so Log4j receives it as
        // the throwable and prints its stack trace.
        delegate.error(PREFIX + message, throwable);
    }

    public void debug(String message, Object... args) {
        if (debugEnabled) {
            // Written at info level so it appears without changing the Log4j level configured for
            // this logger.
            delegate.info(PREFIX + "[DEBUG] " + message, args);
        }
    }
}
