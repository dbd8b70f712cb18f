package com.garteria.logger;

/**
 * One place that LogUtil writes to; LogUtil skips an adapter whose isLoggable answers false.
 */
public interface LogAdapter {
    boolean isLoggable();

    void log(int priority, String tag, String message);
}
