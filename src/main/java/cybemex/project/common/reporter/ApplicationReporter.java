/*
 * Passes each event name to the one static listener; while no listener is set, reports are
 * dropped.
 */
package cybemex.project.common.reporter;

public class ApplicationReporter {

    public static ApplicationReporterListener listener;


    public static void report(String eventName) {
        if (listener != null) {
            listener.onReport(eventName);
        }
    }

}
