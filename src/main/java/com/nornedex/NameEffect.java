/*
 * Carries one nickname-effect decor type string, which is null until set.
 */
package com.nornedex;

import com.mirezo.action.Keepable;

import java.io.Serializable;

/**
 * 昵称特效分组
 */
public class NameEffect implements Keepable, Serializable {

    public String decor_type;   //昵称特效分组

}
