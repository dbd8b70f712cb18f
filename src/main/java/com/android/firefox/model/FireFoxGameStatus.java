/*
 * Pairs a room id with a flag telling whether a game is under way.
 */
package com.android.firefox.model;

import com.mirezo.action.Keepable;

public class FireFoxGameStatus implements Keepable {

    public String roomId;
    public boolean isGaming;

}
