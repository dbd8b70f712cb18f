package com.garteria.logger;

/**
 * Shapes a message and hands it to a LogStrategy.
 */
public interface FormatStrategy {
    void log(int priority, String tag, String message);
}
