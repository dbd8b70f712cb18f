package com.cybemex.family.view.intentmodel;

import java.util.ArrayList;

public class FamilyRoomInitRenderIntent {

    /**
     * Raw list; this class does not fix its element type.
     */
    public ArrayList rooms;
    /**
     * True reloads the rooms from page 1 instead of showing rooms.
     */
    public boolean refresh;
}
