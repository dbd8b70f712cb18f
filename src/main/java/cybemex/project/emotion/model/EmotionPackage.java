/*
 * Holds the data for an emotion package and its items in public mutable fields. Each package
 * carries a list of items, a thumbnail, a zip reference, a VIP level and a revision number. Each
 * item names its owning package's type in parent_type.
 */
package cybemex.project.emotion.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

/**
 * 表情包和表情
 */

public class EmotionPackage implements Keepable {
    public String name;
    public String type;
    public ArrayList<EmotionPackageItem> list;
    public String thumbnail_url;
    public String thumbnail_name;
    public String remote_zip;
    public boolean isSelected;
    public int special_type = 0;//默认为普通表情包
    public int vip_level;
    public long rev;


    public static class EmotionPackageItem implements Keepable {
        public String child_name;
        public String child_type;
        public String child_thumbnail_url;
        public String child_thumbnail_name;
        public String child_resource_url;
        public String child_resource_name;
        public String parent_type;//标识表情属于哪个表情包
    }

}
