/*
 * Bundles a lobby user state and a rank record into one object.
 */
package com.android.firefox.model;

import com.mirezo.action.Keepable;

public class FireFoxUseToolInfo implements Keepable {
    public FireFoxLobbyUserInfo gameUser;
    public FireFoxUserRankInfo matchInfo;
}
