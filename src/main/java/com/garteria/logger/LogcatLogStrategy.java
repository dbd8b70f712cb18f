package com.garteria.logger;

import android.util.Log;

/**
 * Writes each line to logcat.
 */
public class LogcatLogStrategy implements LogStrategy {
    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
