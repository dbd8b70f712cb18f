/*
 * One-method listener whose onExit takes no arguments and returns nothing.
 */
package cybemex.project.common.engine.gme;

public interface GmeExitCallback {

    void onExit();
}
