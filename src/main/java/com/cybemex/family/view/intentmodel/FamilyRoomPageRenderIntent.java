/*
 * Page number and page size for a room page request; the scroll loader uses size 10.
 */
package com.cybemex.family.view.intentmodel;

public class FamilyRoomPageRenderIntent {

    public int page;
    public int pageSize;
}
