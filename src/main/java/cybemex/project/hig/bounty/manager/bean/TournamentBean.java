/*
 * Keepable holder with one TournamentItem in params and a list of them in list. Each
 * TournamentItem carries sign-up state, cost settings, room and naming fields, plus a
 * group_sponsor and a sponsors list of TournamentSponsor.
 */
package cybemex.project.hig.bounty.manager.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class TournamentBean implements Keepable {

    /**
     * is_sign_up  是否报名
     */

    public TournamentItem params;
    public ArrayList<TournamentItem> list;

    public class TournamentItem implements Keepable {
        public String id;
        /**
         * isSignUp is an int kept beside the boolean is_sign_up. They are separate fields, and
         * nothing here keeps them in sync.
         */
        public int isSignUp;
        public int status;
        public long start_time;   // 开始时间
        public int player_count;
        public int cur_count;    // 当前报名人数
        public boolean is_sign_up;
        public boolean is_full;
        public boolean is_public;
        public boolean nin_white_user_ids;
        public String cost_type;
        public int cost_count;
        public boolean is_cost;
        public String room_id;
        public String name;
        public String image;
        public TournamentSponsor group_sponsor;
        public String tournament_id;
        public ArrayList<TournamentSponsor> sponsors;

    }

    public class TournamentSponsor implements Keepable {
        public String _id;
        public String image;
        public String name;
        public boolean isClan;
    }
}
