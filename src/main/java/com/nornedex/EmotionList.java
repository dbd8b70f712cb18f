/*
 * Holds a list of emotion entries; each entry defaults to group 0 and is marked new.
 */
package com.nornedex;

import com.mirezo.action.Keepable;

import java.util.List;

/**
 * 表情列表
 */
public class EmotionList implements Keepable {

    public List<EmotionListItem> list;

    public static class EmotionListItem implements Keepable {

        public int group = 0;    //表情组
        public boolean is_new = true;   //是否新到

    }
}
