/*
 * Keepable holder pairing one EventItem, whose only field is a BountyInFo, with a list of
 * RecordBean.UserInfos entries.
 */
package cybemex.project.hig.bounty.manager.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.hig.bounty.action.BountyInFo;

public class EventBean implements Keepable {
    public EventItem event;
    public ArrayList<RecordBean.UserInfos> userInfos;

    public class EventItem implements Keepable {
        public BountyInFo tournament_info;

    }
}
