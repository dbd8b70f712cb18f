/*
 * Pairs a MiniGameItem with a target user id, both fixed by the constructor and read only through
 * getters. It has no setters, so neither reference can be swapped after construction. It
 * implements Keepable.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.minigame.MiniGameItem;

public class LCIMMiniGameEvent implements Keepable {

    private MiniGameItem mMiniGameItem;
    private String targetUserId;

    public LCIMMiniGameEvent(MiniGameItem mMiniGameItem, String targetUserId) {
        this.mMiniGameItem = mMiniGameItem;
        this.targetUserId = targetUserId;
    }


    public MiniGameItem getMiniGameItem() {
        return mMiniGameItem;
    }

    public String getTargetUserId() {
        return targetUserId;
    }
}
