/*
 * An is_open flag plus a list of entries, each pairing a type string with an ordered list of
 * strings in gift_sort.
 */
package cybemex.project.common.exhibition.gift.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class GiftNormalSortList implements Keepable {
    /**
     * 这个是分类
     */
    public boolean is_open;

    /**
     * 这个每个类型的礼物列表， 根据分类排序
     */
    public List<GiftNormalSort> list;

    public static class GiftNormalSort implements Keepable {
        public String type;
        public List<String> gift_sort;
    }
}
