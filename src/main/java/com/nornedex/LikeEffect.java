/*
 * Carries one decor type string, empty by default, for like effects.
 */
package com.nornedex;

import com.mirezo.action.Keepable;

/**
 * 点赞特效分组
 */
public class LikeEffect implements Keepable {
    public String decor_type = "";
}
