/*
 * Models a disco music socket message. It carries action and type strings, a song to start, and a
 * Data payload. Data can hold song lists, a result message and flag, the DiscoConfig with
 * interaction maps and per-script describe texts, anchor dancing pairs, an action default and a
 * CostResult of remaining balances. Every nested type is a non-static inner class, so each
 * instance belongs to an enclosing DiscoMusicSocketResult.
 */
package cybemex.project.voice.dj.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscoMusicSocketResult implements Keepable {

    public String action;
    public Data data;
    public Docs start_dj_music_data;//点播歌曲数据
    public String type;

    /**
     * Payload of the message; which fields are filled depends on the message, so any of them can
     * be null.
     */
    public class Data implements Keepable {
        public ArrayList<Docs> docs;
        public String message;
        public boolean success;
        /**
         * Configuration block whose maps give DiscoInteractionModel entries by key.
         */
        public DiscoConfig config;
        public ArrayList<Docs> dj_data;//在播歌曲数据
        public String type_key;
        public ArrayList<AnchorAncing> anchor_dancing_list;
        public ArrayList<String> anchor_list;
        public String dj;
        public ActionDefaultMpdel field;
        public CostResult cost_result;

    }

    public class DiscoConfig implements Keepable {
        //字典: key: action_group的key;  value: action_group的信息。
        public HashMap<String, DiscoInteractionModel> action_group_map;
        //字典: key: action的key;  value: action的信息。
        public HashMap<String, DiscoInteractionModel> action_map;
        //应该是某个场景的文字描述描述
        public String describe_text_tw;
        //应该是某个场景的文字描述描述
        public String describe_text_zh;
        //应该是单人最大点歌次数
        public int max_self_dj_music;
        //繁体舞池名字列表
        public ArrayList<String> name_role_map_tw;
        //简体舞池名字列表
        public ArrayList<String> name_role_map_zh;
        /**
         * Same type as the top-level start_dj_music_data, but held inside the config.
         */
        public Docs start_dj_music_data;
        public DancingWithAnchor dancing_with_anchor;
    }

    /**
     * Timing settings for dancing with an anchor: a unit type, unit time and count, and a list of
     * allowed times.
     */
    public class DancingWithAnchor implements Keepable {
        public String unit_type;
        public int unit_time;
        public int unit_count;
        public ArrayList<Integer> times;
    }

    public class AnchorAncing implements Keepable {
        public String with_user_id;
        public String anchor_id;
    }

    /**
     * One song record; timelength and filesize are kept as strings, not numbers.
     */
    public class Docs implements Keepable {
        public String img;
        public String song_name;
        public String timelength;
        public String filesize;
        public String play_url;
        public String _id;
        public String updated_at;
        public String created_at;
        public String author_name;
        public boolean collection;
        public String __v;
    }

    public class CostResult implements Keepable {
        public ArrayList<MoneyBean> left;
    }

    /**
     * A single balance entry, as a type name and a long count.
     */
    public class MoneyBean implements Keepable {
        public String type;
        public long count;
    }
}
