/*
 * Pairs the per-item cake reward statuses with the reward condition, both typed from
 * EnterRoomResult.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.model.EnterRoomResult;

public class ServerActionCakeReward implements Keepable {

    public List<EnterRoomResult.CakeRewardItem> reward_status;
    public EnterRoomResult.CakeRewardCondition condition;
}
