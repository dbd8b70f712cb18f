/*
 * Describes the relationship manifest: a revision plus one config. The config holds string-keyed
 * maps of keepsake gifts, backgrounds and relation groups, and description text in two scripts.
 * Relation groups carry colors, add-time settings, special styling and a localized name. Keepsake
 * gifts carry an image and repeating frames with their rate.
 */
package cybemex.project.common.effect.relationship;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.guard.event.UserIdsListBean;
import cybemex.project.voice.birthday.BirthdayBean;

public class RelationshipEffectsManiFestBean implements Keepable {

    public int rev = 0;
    public RelationshipEffectsConfig config;

    public static class RelationshipEffectsConfig implements Keepable {
        public Map<String, RelationshipGift> keepsake;//礼物
        public Map<String, RelationshipEffectsBackgroundItem> background;
        public DescText desc_text;//描述
        /**
         * Keyed by a string; each group supplies its own colors, backgrounds and name.
         */
        public Map<String, RelationshipGroup> relation_list_config;//关系组
    }

    public static class DescText implements Keepable {
        public String normal_desc;
        public String special_desc;
        public String normal_desc_tw;
        public String special_desc_tw;
    }

    public static class RelationshipEffectsBackgroundItem implements Keepable {
        public String bg;
        public String anim;
        public String anim_bg;
    }

    public static class RelationshipGroup implements Keepable {
        public String background_image;
        public UserIdsListBean.AddTimeConfig add_time_config;
        public List<UserIdsListBean.AddTimeConfig> add_time_configs;
        public Special special;
        public List<String> colors;
        public BirthdayBean.TipBean name;
        public String title_color;
        public String day_color;
        public List<String> lv_color;
        public String user_name_color;

        /**
         * Returns zh_Hans when ToolKit.isSimplifiedChinese is set and zh_Hant otherwise; a null
         * name throws NullPointerException.
         */
        public String getName() {
            if (ToolKit.isSimplifiedChinese) {
                return name.zh_Hans;
            } else {
                return name.zh_Hant;
            }
        }
    }

    public static class Special implements Keepable {
        public String background_image;
        public String title_color;
        public String background_mp4;
    }

    public static class RelationshipGift implements Keepable {
        public String image = "";
        /**
         * Declared as a short here, while CustomRelationshipSeatAnim holds the same default of 120
         * in an int.
         */
        public short repeatIFS = 120;
        public List<HeadDecorAnimData.HeadDecorFrame> repeatFrames;

        /**
         * Copies the list passed in, not this gift's repeatFrames. The new ArrayList shares the
         * same frame objects, and a null argument throws NullPointerException.
         */
        public List<HeadDecorAnimData.HeadDecorFrame> createCopy(List<HeadDecorAnimData.HeadDecorFrame> origin) {
            return new ArrayList<>(origin);
        }
    }


}
