/*
 * Plain fields for a gift's recipient: user id, name, icon, sex and position.
 */
package cybemex.project.common.bridge.effect.model;

import com.mirezo.action.Keepable;

public class RNEffectsViewSendGiftAction implements Keepable {
    public String toUserId;
    public String toUserName;
    public String toUserIcon;
    public int toUserSex;
    public int toPosition;
}
