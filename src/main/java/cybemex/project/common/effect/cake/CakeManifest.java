/*
 * Holds parsed cake data: a version plus a list of items. Each item has names, an image and
 * animation-state strings, and getItem looks items up by type.
 */
package cybemex.project.common.effect.cake;

import android.text.TextUtils;

import com.mirezo.ToolKit;

import com.mirezo.action.Keepable;

import java.util.List;

/**
 * 蛋糕的全部信息，如：蛋糕的名字，蛋糕的不同状态
 */
public class CakeManifest implements Keepable {
    public int version = 0;
    public List<CakeManiFestItem> cake_list;

    /**
     * Returns the first item whose type equals the argument. It returns null when the list is
     * empty or no type matches; TextUtils.equals also treats two null types as a match.
     */
    public CakeManiFestItem getItem(String type){
        if (ToolKit.isCollectionEmpty(cake_list)){
            return null;
        }
        for (CakeManiFestItem item : cake_list){
            if (TextUtils.equals(item.type,type)){
                return item;
            }
        }
        return null;
    }

    public static class CakeManiFestItem implements Keepable{
        public String type;
        public String name;
        public String name_tw;
        public String image;
        public CakeAnimData animate;
    }

    public static class CakeAnimData implements Keepable{
        public String normal;
        public String start;
        public String starting;
        public String open;
        public String eat;
        public String eating;
        public String end;
    }
}
