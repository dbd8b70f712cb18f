/*
 * Holds player level color settings for two modes, each with a title color string. Classic mode
 * maps single levels to colors through LevelColor entries. Challenge mode maps inclusive level
 * ranges to colors through LevelColorRange entries.
 */
package com.nornedex;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class SudBattleMgbzwConfig implements Keepable {

    //经典匹配玩家等级颜色
    public Classic classic;
    public Challenge challenge;  //挑战赛玩家等级颜色


    public static class Classic implements Keepable {
        public ArrayList<LevelColor> level_color;   //等级颜色列表
        public String title_color;  //段位文字色值
    }

    public static class Challenge implements Keepable {
        public ArrayList<LevelColorRange> level_color;  //段位颜色列表
        public String title_color;  //段位文字色值
    }

    public static class LevelColor implements Keepable {
        public String color;   //颜色色值
        public int level;   //游戏等级
    }

    public static class LevelColorRange implements Keepable {
        public String color;    //颜色色值
        public int level_max;   //游戏等级范围上限
        public int level_min;   //游戏等级范围下限

        /**
         * level_min <= level <= level_max 返回true
         */
        public boolean contains(int level) {
            // Both bounds are inclusive: with min 10 and max 19, both 10 and 19 match but 20 does
            // not; if min exceeds max, no level matches.
            return level >= this.level_min && level <= this.level_max;
        }
    }

}
