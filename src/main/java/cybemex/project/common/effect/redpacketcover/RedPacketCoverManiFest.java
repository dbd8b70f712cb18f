/*
 * Describes the red-packet cover manifest as parsed from JSON: a reload flag, a version and a list
 * of cover entries. Each entry carries names and conditions in two Chinese scripts and a list of
 * resource items. getItemData finds an entry by cover type. The toString methods print the fields
 * in declaration order for logging.
 */
package cybemex.project.common.effect.redpacketcover;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

import unnamed.GeneralUtils;
import unnamed.LogStringUtils;

public class RedPacketCoverManiFest implements Keepable {


    public boolean reload;
    /**
     * RedPacketCoverEffectsManager compares this with the locally stored version to choose between
     * checking the stored data and saving this manifest.
     */
    public int version;
    public List<Data> data;

    /**
     * Returns null for a null or empty list. Otherwise it is a linear scan that returns the first
     * entry whose cover_type equals the argument, so later duplicates are never returned. Because
     * TextUtils.equals treats two nulls as equal, a null argument matches the first entry with a
     * null cover_type.
     */
    public Data getItemData(String cover_type) {
        if (ToolKit.isCollectionEmpty(data)) {
            return null;
        }
        for (Data d : data) {
            if (TextUtils.equals(d.cover_type, cover_type)) {
                return d;
            }
        }
        return null;
    }


    @Override
    public String toString() {
        // The list and the closing brace are appended by LogStringUtils after the scalar fields.
        return LogStringUtils.appendListAndChar(new StringBuilder("RedPacketCoverManiFest{reload=").append(reload)
                .append(", version=").append(version).append(", data="), data, '}');
    }

    public static class Data implements Keepable {
        public String cover_type;
        public String name;
        /**
         * Starts as an empty string, so a newly built instance has no null name or condition text.
         */
        public String cover_name_zh_hant = "";
        public String cover_name_zh_hans = "";
        public String condition = "";
        public String cover_condition_zh_hant = "";
        public String cover_condition_zh_hans = "";
        /**
         * Items here are what loadBitmap resolves, through their local and image fields.
         */
        public List<RedPacketCoverManiFestItem> resouces;

        @Override
        public String toString() {
            return LogStringUtils.appendListAndChar(new StringBuilder("Data{cover_type='").append(cover_type)
                    .append("', name='").append(name)
                    .append("', cover_name_zh_hant='").append(cover_name_zh_hant)
                    .append("', cover_name_zh_hans='").append(cover_name_zh_hans)
                    .append("', condition='").append(condition)
                    .append("', cover_condition_zh_hant='").append(cover_condition_zh_hant)
                    .append("', cover_condition_zh_hans='").append(cover_condition_zh_hans)
                    .append("', resouces="), resouces, '}');
        }
    }

    public static class RedPacketCoverManiFestItem implements Keepable {
        /**
         * Names the stored file that loadBitmap opens when no bundled drawable matches local; it
         * is also the cache key when local is empty.
         */
        public String image;
        /**
         * When non-empty, loadBitmap looks up a bundled drawable by this name first and uses it as
         * the cache key.
         */
        public String local; //本地图片名
        public String resouce_type;
        public String cover_type;
        public String name = "";
        public String cover_name_zh_hant = "";
        public String cover_name_zh_hans = "";
        public String condition = "";
        public String cover_condition_zh_hant = "";
        public String cover_condition_zh_hans = "";

        @Override
        public String toString() {
            // The last field and the closing "'}" are passed separately to GeneralUtils rather
            // than appended in the chain.
            return GeneralUtils.appendStringAndSuffix(new StringBuilder("RedPacketCoverManiFestItem{image='").append(image)
                    .append("', local='").append(local)
                    .append("', resouce_type='").append(resouce_type)
                    .append("', cover_type='").append(cover_type)
                    .append("', name='").append(name)
                    .append("', cover_name_zh_hant='").append(cover_name_zh_hant)
                    .append("', cover_name_zh_hans='").append(cover_name_zh_hans)
                    .append("', condition='").append(condition)
                    .append("', cover_condition_zh_hant='").append(cover_condition_zh_hant)
                    .append("', cover_condition_zh_hans='"), cover_condition_zh_hans, "'}");
        }
    }

}
