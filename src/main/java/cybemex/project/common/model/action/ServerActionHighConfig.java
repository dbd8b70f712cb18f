/*
 * Holds a role setup as three lists of role items, people, werewolf and extra, plus a
 * WereWolfManifest. Role items are matched by their type string with TextUtils.equals. Their
 * display names are chosen from the device language tag. Each lookup scans a list in order and
 * returns the first match, so a duplicated type resolves to its earliest entry.
 */
package cybemex.project.common.model.action;

import android.text.TextUtils;

import com.garteria.ApkToolKit;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.manifest.WereWolfManifest;

public class ServerActionHighConfig implements Keepable {

    public WereWolfHighConfigParts parts;
    public WereWolfManifest role_list;
    /**
     * All three lists start as empty ArrayLists, so the loops below simply find nothing unless a
     * list is replaced with null.
     */
    public static class WereWolfHighConfigParts implements Keepable {

        public List<WereWolfHighConfigPartsItem> people = new ArrayList<>(0);
        public List<WereWolfHighConfigPartsItem> werewolf = new ArrayList<>(0);
        public List<WereWolfHighConfigPartsItem> extra = new ArrayList<>(0);

        /**
         * 获取剩余角色显示名称
         */
        public String extraDisplay(String type) {
            return getDisplay(extra, type);
        }

        /**
         * 获取角色显示名称
         */
        public String peopleDisplay(String type) {
            return getDisplay(people, type);
        }

        /**
         * 获取角色显示名称
         */
        public String werewolfDisplay(String type) {
            return getDisplay(werewolf, type);
        }

        /**
         * Linear scan that returns "" when no type matches. A matched item must have a non-null
         * display, because show() is called on it directly.
         */
        private String getDisplay(List<WereWolfHighConfigPartsItem> items, String type) {
            for (WereWolfHighConfigPartsItem item : items) {
                if (TextUtils.equals(item.type, type)) {
                    return item.display.show();
                }
            }
            return "";
        }


        /**
         * Searches people, then werewolf, then extra, and returns null if none match; a type
         * present in both people and extra returns the people item.
         */
        public WereWolfHighConfigPartsItem findType(String type) {
            for (WereWolfHighConfigPartsItem item : people) {
                if (TextUtils.equals(item.type, type)) {
                    return item;
                }
            }
            for (WereWolfHighConfigPartsItem item : werewolf) {
                if (TextUtils.equals(item.type, type)) {
                    return item;
                }
            }
            for (WereWolfHighConfigPartsItem item : extra) {
                if (TextUtils.equals(item.type, type)) {
                    return item;
                }
            }
            return null;
        }

        /**
         * 获取全部的神,不包括狼人
         */
        public List<String> getAllGods() {
            List<String> items = new ArrayList<>();
            for (WereWolfHighConfigPartsItem item : people) {
                items.add(item.type);
            }
            return items;
        }
    }

    public static class WereWolfHighConfigPartsItem implements Keepable {
        public String type;
        /**
         * peer and extra start empty rather than null.
         */
        public List<String> peer = new ArrayList<>(0);
        public List<String> extra = new ArrayList<>(0);
        public WereWolfHighConfigPartsItemDisplay display;
    }

    public static class WereWolfHighConfigPartsItemDisplay implements Keepable {
        public String zh_CN = "";
        public String zh_TW = "";
        public String zh_EN = "";

        /**
         * Tests the language tag with case-sensitive substring checks in the order CN, TW, EN. A
         * tag containing both CN and TW returns zh_CN, and an empty, null or unmatched tag falls
         * back to zh_TW.
         */
        public String show() {
            String language = ApkToolKit.getLanguageTag();
            if (TextUtils.isEmpty(language)) {
                return zh_TW;
            }
            if (language.contains("CN")) {
                return zh_CN;
            }
            if (language.contains("TW")) {
                return zh_TW;
            }
            if (language.contains("EN")) {
                return zh_EN;
            }
            return zh_TW;
        }
    }
}
