/*
 * Gift wall configuration as nested public-field types: achievement entries, card configs per
 * group and per wall key, rebate ranges, level display settings and collect reward stages. Only
 * CardConfig and ConfigDataItem carry logic, each resolving a display name from name_i18n by the
 * device language tag.
 */
package cybemex.project.common.exhibition.gift.wall.model;

import android.text.TextUtils;

import com.garteria.ApkToolKit;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybemex.project.common.model.UserInfoResult;

public class GiftWallConfig implements Keepable {

    public List<ConfigDataItem> achievement_cfg;

    public List<CardConfig> collect_cfg;

    /**
     * Each key maps to a RebateInfo holding an int min and max.
     */
    public Map<String, RebateInfo> rebate_data;

    public boolean tag_show_all;

    public List<String> keepsake_arr;
    /**
     * 证件展示的一些图片
     */
    public LevelConfigs level_cfg;

    /**
     * Reward stage lists keyed by string, each stage giving a stage_id, the count it needs and its
     * rewards.
     */
    public Map<String, List<GiftCollectRewardInfo>> collect_gift_award_cfg;

    /**
     * The cards of each wall and the user's collect info for them, by wall key.
     */
    public Map<String, List<CardConfig>> cfg_list;

    /**
     * Collect counts and collected items live here as GiftCardCollectInfo lists keyed by string,
     * separate from the CardConfig lists in cfg_list.
     */
    public Map<String, List<GiftCardCollectInfo>> card_list;

    public static class GiftCollectRewardInfo implements Keepable{
        /**
         * cp 或多个cp礼物 key
         */
        public String collect_type;
        /**
         * 等级
         */
        public int stage_id;
        /**
         * 该等级需要的个数
         */
        public int need_count;
        /**
         * 等级对应的奖励
         */
        public List<GiftCollectReward> rewards;

        public String status;

    }
    public static class GiftCollectReward implements Keepable{
        public String name;
        public String main_type_name;
        public String image;
    }
    public static class GiftCollectRewardStatus implements Keepable{
        /**
         * Stage progress keyed by string, each entry giving a current count, its stages and a
         * has_claimable flag.
         */
        public Map<String,GiftCollectRewardStages> info;
    }
    public static class GiftCollectRewardStages implements Keepable{
        /**
         * 该组手中对应的礼物数量
         */
        public int current_count;

        public List<GiftCollectRewardStage> stages;

        public String collect_type;

        public boolean has_claimable;
    }
    public static class GiftCollectRewardStage implements Keepable{

        public int stage_id;
        /**
         * 未完成，可领取。已领取
         */
        public String status;
    }

    public static class GiftCardCollectInfo implements Keepable {
        public int collectedCount;
        /**
         * Starts as an empty ArrayList, so it is non-null and can be appended to before any data
         * fills it.
         */
        public List<UserInfoResult.GiftItem> collectList = new ArrayList<>();
    }
    //返点
    public static class RebateInfo implements Keepable {
        public int max;
        public int min;
    }

    public static class CardConfig implements Keepable {
        public String name;

        public HashMap<String, String> name_i18n;

        public String desc;

        public String desc_tw;

        public List<String> all_list;

        public String bg_1;

        public String bg_2;

        public String type;

        public int ex_score;

        /**
         * Unlike the gift name lookups there is no "en" shortcut: only "zh-CN" returns name
         * directly, then an exact tag-to-key match, else name. Example: tag "en-US" with only key
         * "en" returns name.
         */
        public String getName() {

            /**
             * 国际化名字
             */
            {

                String languageCode = ApkToolKit.getLanguageTag();

                if (TextUtils.equals(languageCode, "zh-CN")) {
                    return name;
                }

                if (name_i18n != null && name_i18n.size() > 0) {
                    for (Map.Entry<String, String> iter
                            : name_i18n.entrySet()) {
                        String key = iter.getKey();
                        String value = iter.getValue();
                        if (TextUtils.equals(languageCode, key)) {
                            return value;
                        }
                    }
                }
                return name;
            }
        }
    }

    public static class ConfigDataItem implements Keepable {

        public String name;

        public String type;

        public boolean gift_arr;

        /**
         * Maps string keys to lists of Config entries, each holding two ints.
         */
        public Map<String, List<Config>> data;

        public HashMap<String, String> name_i18n;

        /**
         * Same rule as CardConfig.getName: "zh-CN" or no exact key match returns name, with no
         * partial "en" match.
         */
        public String getName() {


            /**
             * 国际化名字
             */
            {

                String languageCode = ApkToolKit.getLanguageTag();

                if (TextUtils.equals(languageCode, "zh-CN")) {
                    return name;
                }

                if (name_i18n != null && name_i18n.size() > 0) {
                    for (Map.Entry<String, String> iter
                            : name_i18n.entrySet()) {
                        String key = iter.getKey();
                        String value = iter.getValue();
                        if (TextUtils.equals(languageCode, key)) {
                            return value;
                        }
                    }
                }
                return name;
            }
        }

    }

    public static class Config implements Keepable {
        public int s;
        public int c;
    }

    public static class LevelRes implements Keepable {
        /**
         * 之前的证件等级
         */
        public String name;
        /**
         * 当前的升级证件等级
         */
        public String level_small;
        /**
         * 证件的背景
         */
        public String bg;
        /**
         * 证件的头像
         */
        public String icon;

        /**
         * 当前的最终等级
         */
        public String level;

        public String name_t;
    }

    public static class LevelConfig implements Keepable {
        /**
         * 当前的名字
         */
        public String name;
        /**
         * 当前星级
         */
        public int star;
        /**
         * 当前的评分
         */
        public int score;
        /**
         * 当前等级
         */
        public String level;
        /**
         * 当前名字的繁体，没有返回简体
         */
        public String name_t;
        /**
         * 当前的奖励个数
         */
        public int count;
        /**
         * 奖励类型
         */
        public String type;
        /**
         * 当前等级的背景
         */
        public String bg;
        /**
         * 当前等级的升级等级
         */
        public String level_small;

        public String icon;
    }

    public static class LevelConfigs implements Keepable {
        /**
         * 实际等级的位置，不代表当前用户的等级
         */
        public List<LevelConfig> list;

        /**
         * LevelRes entries keyed by string, kept apart from the ordered LevelConfig list.
         */
        public Map<String, LevelRes> info;
    }

}
