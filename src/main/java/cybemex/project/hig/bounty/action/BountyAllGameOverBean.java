/*
 * Groups the data for a finished bounty game: the winner's entry, a second user entry, champion
 * and runner gift lists, plus an image and a name.
 */
package cybemex.project.hig.bounty.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class BountyAllGameOverBean implements Keepable {
    public SignUpUserInfos.SingUpData winnerItem;//冠军
    public SignUpUserInfos.SingUpData twoRoomUserItem;

    public ArrayList<ServerActionBountyActionResult.GiftsItem> championGifts;
    public ArrayList<ServerActionBountyActionResult.GiftsItem> runnerGifts;

    public String image;
    public String name;


}
