// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the event-database restore, with the shrunk name of its step that the app's dispatcher
// (unnamed/DispatchRunnable10) calls. This stand-in keeps no event database, so there is nothing
// to restore.
package com.reyun.solar.engine.utils;

public class DatabaseRestore {
    public static void a(DatabaseRestore restore) {
    }
}
