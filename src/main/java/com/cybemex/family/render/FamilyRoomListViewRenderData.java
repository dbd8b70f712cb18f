/*
 * Render messages for the room list; each extends the base type so the presenter can pass any of
 * them to render. Three subtypes wrap a FamilyRoom list, one for settings, one for display and one
 * for a page. A fourth carries a selection intent, and the last carries a string list when the
 * screen finishes.
 */
package com.cybemex.family.render;

import com.cybemex.family.view.intentmodel.FamilyRoomSelectRenderIntent;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.family.model.FamilyRoom;

public class FamilyRoomListViewRenderData implements RenderData {

    /**
     * Holds the room list for the settings variant; the list is kept as given, without a copy.
     */
    public static class FamilyForSettingRoomInfoViewRenderData extends FamilyRoomListViewRenderData{

        private List<FamilyRoom> rooms;

        public FamilyForSettingRoomInfoViewRenderData(List<FamilyRoom> rooms) {
            this.rooms = rooms;
        }

        public List<FamilyRoom> getRooms() {
            return rooms;
        }
    }


    /**
     * Same shape as the settings variant, but a distinct type, so the view can tell plain display
     * apart from settings.
     */
    public static class FamilyRoomInfoViewRenderData extends FamilyRoomListViewRenderData{

        private List<FamilyRoom> rooms;

        public FamilyRoomInfoViewRenderData(List<FamilyRoom> rooms) {
            this.rooms = rooms;
        }

        public List<FamilyRoom> getRooms() {
            return rooms;
        }
    }


    /**
     * Wraps one page of rooms, kept separate from the full-list types.
     */
    public static class FamilyRoomPageRenderData extends FamilyRoomListViewRenderData{

        private List<FamilyRoom> rooms;

        public FamilyRoomPageRenderData(List<FamilyRoom> rooms) {
            this.rooms = rooms;
        }

        public List<FamilyRoom> getRooms() {
            return rooms;
        }
    }

    public static class FamilyRoomSelectViewRenderData extends FamilyRoomListViewRenderData{
        private FamilyRoomSelectRenderIntent select;

        public FamilyRoomSelectViewRenderData(FamilyRoomSelectRenderIntent select) {
            this.select = select;
        }

        public FamilyRoomSelectRenderIntent getSelect() {
            return select;
        }
    }

    /**
     * Holds an ArrayList of strings rather than FamilyRoom objects.
     */
    public static class FamilyRoomFinishRenderData extends FamilyRoomListViewRenderData{

        private ArrayList<String> rooms;

        public FamilyRoomFinishRenderData(ArrayList<String> rooms) {
            this.rooms = rooms;
        }

        public ArrayList<String> getRooms() {
            return rooms;
        }
    }

}
