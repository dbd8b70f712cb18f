/*
 * Lottery notice whose from_user starts as an empty LotteryUser rather than null, so its id and
 * group_image can be read without a null check unless the field is replaced.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionLotteryNotification implements Keepable {

    public String message;
    public boolean barrage;
    public String type;
    public LotteryUser from_user = new LotteryUser();
    public String nType;
    public String awardName;
    public String icon;
    public String pet_event;

    public static class LotteryUser implements Keepable {

        public String id;
        public String group_image;
    }
}
