/*
 * Marks a position as no longer speaking and declares no fields of its own.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionUnSpeak extends ServerActionContainsPosition implements Keepable {
}
