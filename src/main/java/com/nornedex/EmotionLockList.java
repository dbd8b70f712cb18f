/*
 * Holds a list of string entries for locked emotions.
 */
package com.nornedex;

import com.mirezo.action.Keepable;

import java.util.List;

/**
 * 表情锁定列表
 */
public class EmotionLockList implements Keepable {
    public List<String> lock;
}
