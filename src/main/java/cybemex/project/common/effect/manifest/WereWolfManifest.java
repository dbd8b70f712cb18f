/*
 * Models a werewolf role manifest: a version number plus a list of roles. Each role has a type and
 * per-locale display data with texts, an icon, a card and a flag, and findItem returns the role
 * for a given type.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class WereWolfManifest implements Keepable {

    /**
     * 配置本身的版本编号
     */
    public int version;

    public List<WereWolfManifestItem> roles;

    /**
     * Starts at version 0 with an empty roles list, so findItem can loop over roles on a freshly
     * built manifest and return null.
     */
    public WereWolfManifest() {
        this.version = 0;
        this.roles = new ArrayList<>(0);
    }

    /**
     * 寻找这个马尼菲斯特中关于某个类型的角色
     */
    public WereWolfManifestItem findItem(String type) {
        // A null or empty type returns null at once. Otherwise the first role whose type matches
        // under TextUtils.equals is returned, so later duplicates are never reached.
        if (TextUtils.isEmpty(type)) return null;
        for (WereWolfManifestItem item : roles) {
            if (TextUtils.equals(item.type, type)) return item;
        }
        return null;
    }


    public static class WereWolfManifestItem implements Keepable {
        public String type;
        public WereWolfManifestItemDisplay display;
    }

    public static class WereWolfManifestItemDisplay implements Keepable {

        public WereWolfManifestItemDisplayItem zh_CN;

        public WereWolfManifestItemDisplayItem zh_EN;

        public WereWolfManifestItemDisplayItem zh_TW;
    }

    public static class WereWolfManifestItemDisplayItem implements Keepable {

        public String display;

        public String description;  // 介绍文字

        public String target;

        public String name;      // 名字

        public String icon;

        public WereWolfManifestItemDisplayItemCard card;

        public WereWolfManifestItemDisplayItemFlag flag;

    }

    public static class WereWolfManifestItemDisplayItemFlag implements Keepable {

        public String mark;

        public String left;

        public String right;

    }

    public static class WereWolfManifestItemDisplayItemCard implements Keepable {

        public String name;

        public String icon;
    }

}
