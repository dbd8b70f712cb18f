/*
 * Describes a user: image, name, id, friend flag, sex code, a location string, a pendant effect
 * and rank-game statistics with their rank record. The outer class is Serializable, so Java
 * serialization succeeds only when every non-transient field type it reaches is Serializable too;
 * both nested classes and FireFoxUserRankInfo implement it.
 */
package com.android.firefox.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

import cybemex.project.common.model.UserInfoResult;

public class FireFoxUserInfo implements Serializable, Keepable {

    public String image;
    public String name;
    public String id;
    public boolean is_friend;
    public int sex;
    public LocationInfo location_v2;
    public FireFoxGameInfo rocket_game_info;

    public UserInfoResult.PendantEffect pendant_effect;

    public static class LocationInfo implements Keepable, Serializable {
        public String s;
    }

    public static class FireFoxGameInfo implements Keepable, Serializable {
        public int win_ratio;
        public int played_count;
        public FireFoxUserRankInfo matchInfo;
    }

}
