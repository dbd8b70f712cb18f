/*
 * An interface field is implicitly static final, so all implementers share one SafeHandler.
 */
package cybemex.project.common.engine.gme;

import cybemex.project.common.utils.SafeHandler;

public interface GmeTimeSlap {

    SafeHandler handler = new SafeHandler();
}
