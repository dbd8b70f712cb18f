package com.cybemex.family.view.intentmodel;

import java.util.ArrayList;

public class FamilyRoomInitRenderIntent {

    /**
     * Raw list; this class does not fix its element type.
     */
    public ArrayList rooms;
    public boolean hasMore;
}
