/*
 * Carries a lobby user's state: game count and win ratio, a rank record, new-peer entries with
 * zh_CN and zh_TW names, two long money amounts, energy and shield card counts, an exchange status
 * with its own zh_CN and zh_TW texts, and a push entry holding another rank record. The nested
 * classes only group these values and hold no logic.
 */
package com.android.firefox.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class FireFoxLobbyUserInfo implements Keepable {

    /**
     * Starts at -1, outside the 0 and 1 values named beside it, so an unset value stays distinct
     * from either.
     */
    public int activityStatus = -1;//是否允许开启活动 0不允许 1允许

    public int gameCount;
    public int winRatio;
    public FireFoxUserRankInfo matchInfo;
    public List<NewPeerInfo> newPeerInfo;
    public long time;
    public Wealth wealth;
    public EnergyInfo info;
    public EnergyStatus canExEnergyStatus;
    public PushInfo pushInfo;
    public boolean canUseMoreShieldCard;
    /**
     * The explicit false matches the default a boolean field gets anyway.
     */
    public boolean anonymousCanSpeak = false;
    public boolean backpackStatus;

    public static class NewPeerInfo implements Keepable {
        public String _id;
        public String name;
        public String image;
        public PeerName peerName;
    }

    public static class PeerName implements Keepable {
        public int count;
        public String zh_CN;
        public String zh_TW;
    }

    public static class Wealth implements Keepable {
        public Money money;
    }

    public static class Money implements Keepable {
        public long dim;
        public long gold;
    }

    public static class EnergyInfo implements Keepable {
        public int energyCard;
        public int shieldCard;
        public boolean openExEnergy;
    }

    public static class PushInfo implements Keepable {
        public String pushId;
        public String type;
        public FireFoxUserRankInfo info;
    }

    public static class EnergyStatus implements Keepable {
        public int status;
        public String zh_CN;
        public String zh_TW;
    }


}
