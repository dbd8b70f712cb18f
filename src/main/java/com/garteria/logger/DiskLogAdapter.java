package com.garteria.logger;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends every message, with its time, level and tag, to log/app.log in the app's files folder.
 */
public class DiskLogAdapter implements LogAdapter {

    private final File logFile;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public DiskLogAdapter(Context context) {
        File dir = new File(context.getFilesDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("can't create " + dir);
        }
        logFile = new File(dir, "app.log");
    }

    @Override
    public boolean isLoggable() {
        return true;
    }

    @Override
    public synchronized void log(int priority, String tag, String message) {
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.append(timeFormat.format(new Date())).append(' ').append(String.valueOf(priority))
                    .append(' ').append(tag).append(": ").append(message).append('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
