/*
 * Carries a mini game item and a target user id, both set once in the constructor and only read
 * back through the two getters, since no setters exist.
 */
package cybemex.project.common.model.minigame;

import com.mirezo.action.Keepable;

public class MiniGamePopWindowItemClickEvent implements Keepable {
    private MiniGameItem mMiniGameItem;
    private String targetUserId;

    public MiniGamePopWindowItemClickEvent(MiniGameItem item, String targetUserId) {
        this.mMiniGameItem = item;
        this.targetUserId = targetUserId;
    }

    public MiniGameItem getMiniGameItem() {
        return mMiniGameItem;
    }

    public String getTargetUserId() {
        return targetUserId;
    }
}
