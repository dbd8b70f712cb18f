/*
 * Couple profile extras: a custom badge value and an achievement record holding a value, an icon
 * URL and a level.
 */
package cybemex.project.common.model.couple;

import com.mirezo.action.Keepable;

public class CoupleProfileInfo implements Keepable {
    public String propose_gift_type_view;   //自定义的勋章

    public Achievement achievement; //成就点信息

    public static class Achievement implements Keepable {
        public int value;      //数值
        public String url;     //图标的url
        public int lv;//等级
    }
}
