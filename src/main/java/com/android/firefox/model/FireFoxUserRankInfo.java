/*
 * Tracks a user's rank-mode record: season keys, a settlement flag, stage key and level, game, win
 * and streak counts, leftover stars, shield and energy amounts, a message and season gifts. It is
 * Serializable, so it can travel inside FireFoxUserInfo, and its string fields start as empty
 * strings rather than null.
 */
package com.android.firefox.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;

public class FireFoxUserRankInfo implements Keepable, Serializable {
    public int seasonKey = 0;//赛季key
    public int nowSeasonKey = 0;//当前赛季key
    public boolean canSettlement = false;//是否可以结算
    public String stageKey = "";//等级key
    public int level;
    public int gameCount = 0;//游戏场数
    public int winCount = 0;
    public int continueWinCount = 0;
    public int maxContinueWinCount = 0;
    public int remainderStar = 0;
    public int shield = 0;
    public int energy = 0;//能量
    public String msg = "";
    /**
     * No initializer, so this list stays null until assigned, unlike the empty-string defaults
     * above.
     */
    public List<FireFoxSeasonAwards.RankAward> seasonGifts; // 赛季结算列表
}
