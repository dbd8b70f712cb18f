/*
 * Describes one gift entry: type, names, images, prices, display options, tags and ring data, with
 * nested types for each sub-structure. Helpers choose a name by language, read the count of the
 * first price entry, and set a currency icon on an ImageView from that first price's type.
 */
package cybemex.project.common.exhibition.gift.model;

import android.text.TextUtils;
import android.widget.ImageView;

import com.R;
import com.garteria.ApkToolKit;
import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.model.RoomGiftRebate;

public class GiftManifestItem implements Keepable {
    //礼物的类型
    public String gift_type;
    //礼物的名字
    public String name;
    //图标
    public String image;
    //本地礼物的名字
    public String localImage;
    //礼物状态
    public int status;
    //礼物详细价格
    public List<GiftManifestItemPrice> price;
    //原始价格
    public Map<String, Object> orig_price;
    //返利文案
    public String rebateMsg;
    //返利
    public RoomGiftRebate rebateInfo;

    /**
     * Boxed Boolean, so it can hold null as well as the default false.
     */
    public Boolean need_confirm = false;

    public boolean is_lazy = false;   // 是否延迟加载

    /**
     * Keys are compared exactly against ApkToolKit.getLanguageTag() in getName, except that any
     * tag containing "en" also matches the key "en".
     */
    public HashMap<String, String> name_i18n;

    //判断相关字段
    public HashMap<String, Float> sort_sub;

    //是否为隐藏升级礼物
    public boolean levelUp;

    public CustomGiftAnim animate;

    public GiftOption option;   // 高级礼物显示选项

    public int from_rev;

    public int count;

    public GiftMap gift_map;

    public String name_tw;  // 台湾默认Name

    public int cat_type;    // 礼物单独分类
    public int min_vip_level;

    public int priority;     // 优先级
    public List<GiftManifestItemTag> tag;     // 礼物标签
    public GiftRingInfoItem ring_info; // 戒指

    /**
     * 默认礼物热度
     */
    public int popular = 1000;

    /**
     * Tag "zh-CN" returns name; a null or empty map returns name; a tag containing "en" prefers
     * key "en"; then an exact tag match; else name. Example: tag "en-GB" with keys "en" and "ja"
     * returns the "en" value.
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

                if (ApkToolKit.getLanguageTag().contains("en") && name_i18n.containsKey("en")) {
                    return name_i18n.get("en");
                }

                for (Map.Entry<String, String> iter
                        : name_i18n.entrySet()) {
                    String key = iter.getKey();
                    String value = iter.getValue();
                    if (TextUtils.equals(languageCode, key)) {
                        return value;
                    }
                }
            } else {
                return name;
            }

            return name;
        }
    }

    /**
     * The simplified Chinese flag wins; otherwise name_tw is preferred and only an empty or null
     * name_tw falls through to the language lookup in getName.
     */
    public String getNameNew() {
        if (ToolKit.isSimplifiedChinese) {
            return name;
        } else {
            if (TextUtils.isEmpty(name_tw)) {
                return getName();
            }
            return name_tw;
        }
    }

    /**
     * Only the first price entry counts, e.g. price [{dim, 30}, {coin, 300}] gives "30"; a null or
     * empty list, or a null first entry, gives an empty string.
     */
    public String getPriceCount() {
        if (price != null && !price.isEmpty() && price.get(0) != null) {
            return String.valueOf(price.get(0).count);
        }
        return "";
    }

    /**
     * A first price of type "dim" sets icon_common_dim, and any other type, null included, sets
     * icon_coin; with no usable first price the view is left as is. The return value is always 0.
     */
    public int setPriceTypeImage(ImageView tv) {
        if (price != null && !price.isEmpty() && price.get(0) != null) {
            if (TextUtils.equals(price.get(0).type, "dim")) {
                tv.setImageResource(R.mipmap.icon_common_dim);
            } else {
                tv.setImageResource(R.mipmap.icon_coin);
            }
        }
        return 0;
    }

    /**
     * type is matched against "dim" in setPriceTypeImage, and count is what getPriceCount shows.
     */
    public static class GiftManifestItemPrice implements Keepable {
        public String type;
        public int count;
    }

    public static class GiftManifestItemTag implements Keepable {
        public GiftManifestItemTagName name;
        public String startColor;
        public String endColor;
    }

    public static class GiftManifestItemTagName implements Keepable {
        public String zh;
        public String en;
    }

    /**
     * The constructor takes show_level before priority, in a different order from the field
     * declarations, and stores each argument as given.
     */
    public static class GiftItemRating implements Keepable {
        public int priority;  //优先级默认是1000
        public Integer show_level;
        public List<GiftManifestItemPrice> price;//价格

        public GiftItemRating(Integer show_level, int priority, List<GiftManifestItemPrice> price) {
            this.priority = priority;
            this.show_level = show_level;
            this.price = price;
        }
    }

    public static class GiftRingInfoItem implements Keepable {
        public String manRingImage;
        public String girlRingImage;
        public HeadDecorAnimData animate;
    }

    public static class GiftMap implements Keepable {
        public String main_type;
        public String child_type;
    }

    /**
     * gift batch option
     */
    public static class GiftOption implements Keepable {
        /**
         * Collections.emptyList() is immutable, so adding to the default list throws
         * UnsupportedOperationException; replace the list rather than appending to it.
         */
        public List<Integer> multi = Collections.emptyList();  // 一次赠送的个数，如30：一次能赠送30个，1:只支持一个
        public Graffiti graffiti;

        /**
         * 显示等级
         */
        public Integer show_level;

        /**
         * 升级信息
         */
        public Upgrade upgrade;

        /**
         * Only multi and graffiti are printed; show_level and upgrade are left out.
         */
        @Override
        public String toString() {
            return "GiftOption{" +
                    "multi=" + multi +
                    ", graffiti=" + graffiti +
                    '}';
        }
    }

    /**
     * 是否为可升级礼物
     */
    public static class Upgrade implements Keepable {
        public boolean enabled;
    }

    public static class Graffiti implements Keepable {
        public boolean enabled;
        public String icon;
        public String localIcon;
        /**
         * Both sizes stay 0 unless the data supplies them.
         */
        public int width = 0;
        public int height = 0;


        @Override
        public String toString() {
            return "Graffiti{" +
                    "enabled=" + enabled +
                    ", icon='" + icon + '\'' +
                    ", localIcon='" + localIcon + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /**
     * Several fields, such as name_i18n, name_tw, need_confirm, gift_map and ring_info, are not
     * printed, so log output will not show them.
     */
    @Override
    public String toString() {
        return "GiftManifestItem{" +
                "gift_type='" + gift_type + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", localImage='" + localImage + '\'' +
                ", status=" + status +
                ", popular=" + popular +
                ", animate=" + animate +
                ", price=" + price +
                ", rebateMsg='" + rebateMsg + '\'' +
                ", rebateInfo=" + rebateInfo +
                ", sort_sub=" + sort_sub +
                ", option=" + option +
                ", from_rev=" + from_rev +
                ", cat_type=" + cat_type +
                ", min_vip_level=" + min_vip_level +
                ", priority=" + priority +
                ", tag=" + tag +
                '}';
    }
}
