/*
 * Wraps a list of room info entries as one result object.
 */
package com.android.firefox.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class FireFoxRoomListResult implements Keepable {
    public List<FireFoxRoomInfo> rooms;
}
