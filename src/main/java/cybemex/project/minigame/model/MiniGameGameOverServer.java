/*
 * Holds two flags: again, which starts true, and ready, which starts false.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameGameOverServer implements Keepable {
    public boolean again = true;

    /**
     * 准备界面是否准备
     */
    public boolean ready = false;
}
