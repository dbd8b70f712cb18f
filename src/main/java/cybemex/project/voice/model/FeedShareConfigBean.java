/*
 * Holds feed-sharing configuration: a map from one id to a list of ids, two gift id lists, and
 * localized text templates split into pop and share groups, each with zh and zh_tw variants.
 * ShareText builds display text from its templates by plain string replacement and returns a new
 * string each time, leaving the stored template unchanged.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedShareConfigBean implements Keepable {
    public HashMap<String, ArrayList<String>> share_subject_id;
        //行为id对应需要上报的行为id，可配置
    public ArrayList<String> cp_gift_types;
        //情侣关系赠送的礼物ID，可配置
    public ArrayList<String> keepsake_gift_types;
        //信物赠送的礼物ID，可配置
    public NexusTextsConfigBean share_texts;
        //展示与掉得的配置，国际化

    public class NexusTextsConfigBean implements Keepable {
        public NexusTextsConfigPopBean pop;
        public NexusTextsConfigShareBean share;
    }

    public class NexusTextsConfigPopBean implements Keepable {
        public SharePopText zh;
        public SharePopText zh_tw;
    }

    /**
     * Unlike ShareText, nexus_create here is a map of strings rather than a single template, and
     * this class has no fill-in methods.
     */
    public class SharePopText implements Keepable {
        public String couple_gift;
            // 亲密关系赠送礼物时弹出写的内容
        public HashMap<String, String> nexus_create;
            // 建立情侣，建立信物关系时，弹窗选择情侣关系时弹出的内容
        public String nexus_gift;
            // 信物关系中赠送礼物时弹框的内容
    }

    public class NexusTextsConfigShareBean implements Keepable {
        public ShareText zh;
        public ShareText zh_tw;
    }

    public class ShareText implements Keepable {
        public String couple_create;
            //情侣结识，缔结orbes关系时feed帖子中内容
        public String couple_create_other;
            //其他人见证情侣缔结orbes的帖子内容
        public String couple_gift;
        public String nexus_create;
        public String nexus_gift;

        /**
         * String.replace swaps every literal ${ring_name}, e.g. "got ${ring_name}" with "Ring"
         * gives "got Ring"; a null template or null giftName throws NullPointerException.
         */
        public String getCouplGift(String giftName) {
            return couple_gift.replace("${ring_name}", giftName);
        }

        /**
         * Fills ${target_user_name} first and then ${nexus_name} on that result, so a targetName
         * that itself contains ${nexus_name} is replaced in the second step too.
         */
        public String getNexusCreate(String targetName, String othName) {
            return  nexus_create.replace("${target_user_name}", targetName)
                    .replace("${nexus_name}", othName);
        }

        /**
         * Replaces every ${keepsake_name} in nexus_gift with giftName; a null template or name
         * throws NullPointerException.
         */
        public String getNexusGift(String giftName) {
            return  nexus_gift.replace("${keepsake_name}", giftName);
        }
    }
}
