/*
 * Wraps a game result in three parts. The user's win and game counts sit two levels deep, in
 * user_info.info. The user's profile comes next, then an experience package with level thresholds
 * and achievements. Only Achievement has behaviour: it picks simplified- or traditional-Chinese
 * text from the global ToolKit.isSimplifiedChinese flag.
 */
package cybemex.project.common.model.avalon;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class AvalonGameResultInfo implements Keepable {

    public AvalonGameResult user_info;
    public AvalonGameUserInfo userAppInfo;  //用户信息
    public AvalonExpResult exp_info; //阿瓦隆经验总包
    /**
     * The extra wrapper level means both user_info and its info must be non-null before winCount
     * or gameCount can be read.
     */
    public static class AvalonGameResult implements Keepable {
        public GameResult info;
    }

    public static class GameResult implements Keepable {
        public int winCount;
        public int gameCount;
    }

    public static class AvalonGameUserInfo implements Keepable {
        public String image;
        public String name;
        public int uid;
        public String _id;
    }

    public static class AvalonExpResult implements Keepable {
        public int selfExp; //经验
        public LvInfoList selfLvInfo; //等级信息
        public ArrayList<Integer> exp2lv; //等级开始的经验值
        public int win_exp;  //胜利增加的经验
        public int lose_exp; //失败增加的经验
        public ArrayList<LvInfoList> lvInfoList;  //经验等级界限
        public int selfAchievementCount; //已获成就数
        public int allAchievementCount; //所有成就数量
        public ArrayList<Achievement> selfAchievementList; //本人成就信息
    }

    public static class LvInfoList implements Keepable {
        public int min;
        public int max;
        public String image; //url
        public String name_zh; //名字
        public String name_tw;
        public int lv;
    }

    public static class Achievement implements Keepable {
        public String image_ch; //url  已获得
        public String image_hui; //url  未获得
        public String describe_zh; //描述
        public String describe_tw;
        public int self_rank;  //自己超过了百分之多少
        public int self_count; //自己多少场
        public List<Integer> rank_count; //排名用的人数
        public String name_zh; //成就名
        public String name_tw;
        public int sort; //成就类型

        /**
         * Returns describe_zh when the global simplified-Chinese flag is set, otherwise
         * describe_tw. Either may be null, and there is no fallback to the other language.
         */
        public String getDescribe() {
            if (ToolKit.isSimplifiedChinese) {
                return describe_zh;
            }
            return describe_tw;
        }
        /**
         * Makes the same language choice as getDescribe, applied to name_zh and name_tw.
         */
        public String getName(){
            if (ToolKit.isSimplifiedChinese) {
                return name_zh;
            } else {
                return name_tw;
            }
        }
    }

}
