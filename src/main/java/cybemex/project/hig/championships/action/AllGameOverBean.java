/*
 * Holds the final winner's room-user entry and the reward list once every game is over; public
 * fields only, no logic.
 */
package cybemex.project.hig.championships.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.common.model.EnterRoomResult;

//所有游戏结束
public class AllGameOverBean implements Keepable {
    public EnterRoomResult.EnterRoomUserItem winnerItem;
    public ArrayList<ServerActionChampionshipsActionResult.RewardListItem> reward_list;
}
