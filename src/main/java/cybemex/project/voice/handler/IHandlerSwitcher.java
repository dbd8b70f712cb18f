/*
 * Callbacks run just before and after each server message is dispatched.
 */
package cybemex.project.voice.handler;

import com.mirezo.action.Keepable;

public interface IHandlerSwitcher extends Keepable {
    boolean switchBeforeHandleMessage();

    boolean switchAfterHandleMessage();
}
