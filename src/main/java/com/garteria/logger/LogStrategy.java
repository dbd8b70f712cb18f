package com.garteria.logger;

/**
 * Where a formatted line ends up.
 */
public interface LogStrategy {
    void log(int priority, String tag, String message);
}
