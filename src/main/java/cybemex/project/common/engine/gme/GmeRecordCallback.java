/*
 * Listener pair for recording start and stop, with no arguments.
 */
package cybemex.project.common.engine.gme;

public interface GmeRecordCallback {

    void onRecordStart();

    void onRecordStop();
}
