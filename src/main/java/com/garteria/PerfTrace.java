/*
 * Runs a task inside an Android trace section when PLog.enabled is set, and ends that section
 * after the task even when the task throws.
 */
package com.garteria;

import android.os.Trace;

public final class PerfTrace {

    public static final Section disabledSection = new Section(false);

    public static void runTraced(Runnable fn, String label) {
        Section section = disabledSection;
        if (PLog.enabled) {
            try {
                // Trace.beginSection rejects names over 127 chars, so a 200-char label is cut to
                // its first 127.
                String trimmed = label.length() > 127 ? label.substring(0, 127) : label;
                Trace.beginSection(trimmed);
                // Set only after beginSection succeeds, so close never ends a section that was not
                // begun; a null label or a tracing failure leaves the task running untraced.
                section = new Section(true);
            } catch (Throwable ignored) {
                // Tracing failures are ignored.
            }
        }
        try {
            fn.run();
        } finally {
            section.close();
        }
    }

    public static final class Section implements AutoCloseable {
        public final boolean active;

        public Section(boolean active) {
            this.active = active;
        }

        @Override
        public final void close() {
            if (!active) {
                return;
            }
            try {
                Trace.endSection();
            } catch (Throwable ignored) {
                // Tracing failures are ignored.
            }
        }
    }
}
