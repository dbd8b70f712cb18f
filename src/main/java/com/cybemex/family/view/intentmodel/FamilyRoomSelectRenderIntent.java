/*
 * Position, attached flag and room id for a room selection.
 */
package com.cybemex.family.view.intentmodel;

public class FamilyRoomSelectRenderIntent {

    public int position;
    public boolean attached;
    public String roomId;
}
