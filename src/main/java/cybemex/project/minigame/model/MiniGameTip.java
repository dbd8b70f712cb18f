/*
 * Holds a single message string.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameTip implements Keepable {
    public String msg;
}
