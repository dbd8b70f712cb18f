/*
 * Describes one rank stage: its key, energy cost, name, star count, top level and a season reward
 * list.
 */
package com.android.firefox.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class FireFoxStageRank implements Keepable {

    public String key;
    /**
     * Starts at -1 until assigned, unlike the int fields below, which default to 0.
     */
    public int energy = -1;//游戏消耗能量
    public String name;//阶段名称
    public int starCount;
    public int maxLevel;
    public List<FireFoxReward> seasonRewardList;

    /**
     * Declares no fields, so each reward list entry carries no values.
     */
    public static class FireFoxReward implements Keepable {

    }
}
