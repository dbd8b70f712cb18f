/*
 * Plain fields for a gift animation that runs from one box to another: each end has x, y, width,
 * height and a position, plus a gift type and a rebate.
 */
package cybemex.project.common.bridge.effect.model;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.RoomGiftRebate;

public class RNEffectsViewShowGifAnimAction implements Keepable {
    public String giftType;
    public int fromX;
    public int fromY;
    public int fromWidth;
    public int fromHeight;
    public int fromPosition;
    public int toX;
    public int toY;
    public int toWidth;
    public int toHeight;
    public int toPosition;
    public RoomGiftRebate rebate;
}
