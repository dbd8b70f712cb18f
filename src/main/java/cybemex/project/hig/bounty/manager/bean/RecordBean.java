/*
 * Keepable holder for records: skip, lists of Docs and UserInfos, and a single Docs in record.
 * Each Docs nests a TournamentInfo, named through TournamentInfoItem, and an Info. Info maps
 * string keys to TableInfoChampionshipsBean, lists BountyInFo.ScoreItem entries and holds a
 * TournamentResult.
 */
package cybemex.project.hig.bounty.manager.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.Map;

import cybemex.project.hig.bounty.action.BountyInFo;
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean;

public class RecordBean implements Keepable {

    public int skip;
    public ArrayList<Docs> docs;
    public ArrayList<UserInfos> userInfos;
    public Docs record;

    public class Docs implements Keepable {
        public String _id;
        public String game_type;
        public String room_id;
        public Long create_time;
        public String tournament_id;
        public TournamentInfo tournament_info;
        public Info info;
    }

    /**
     * The same UserInfos type is reused by EventBean and LiveBean in this package.
     */
    public class UserInfos implements Keepable {
        public String uid;
        public String name;
        public String id;
        public String image;
        public String _id;
    }

    public class TournamentInfo implements Keepable {
        public String game_type;
        public String _id;
        public TournamentInfoItem info;
    }

    public class TournamentInfoItem implements Keepable {
        public String name;
        public String image;
    }

    public class Info implements Keepable {
        public Map<String, TableInfoChampionshipsBean> table_info;
        public ArrayList<BountyInFo.ScoreItem> score_sort_user_ids;
        public TournamentResult result;
    }

    /**
     * final_rank and top_8 are string lists; the two PkResult lists each keep a winner, its
     * players and pk_score integers.
     */
    public class TournamentResult implements Keepable {
        public ArrayList<String> final_rank;
        public ArrayList<String> top_8;
        public ArrayList<PkResult> pk_result_16_8;
        public ArrayList<PkResult> pk_result_32_16;
    }

    public class PkResult implements Keepable {
        public String winner;
        public ArrayList<String> players;
        public ArrayList<Integer> pk_score;
    }
}
