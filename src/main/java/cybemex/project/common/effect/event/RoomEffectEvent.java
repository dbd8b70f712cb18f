/*
 * Groups several plain payload classes as static nested types. Each kind of room effect update is
 * told apart by its class and carries its values in public mutable fields. Only
 * UpdateRoomRightEvent fixes its value at construction and exposes it through a getter.
 * UpdateEmojiLock has no fields, so its type alone carries meaning.
 */
package cybemex.project.common.effect.event;

import android.graphics.PointF;

import cybemex.project.common.model.EnterRoomResult;

/**
 * 房间内大部分特效控制事件
 */

public class RoomEffectEvent {

    public static class UpdateEffectContextData {

        public int mMasterPosition;

        public int mSelfPosition;

        public boolean isVideo;

        public boolean mSelfIsAvailablePosition;
    }

    public static class UpdateRoomLevel {

        public int mRoomLevel;
    }

    public static class UpdateRoomRightEvent {

        /**
         * Set only by the constructor and never by a setter, so the right stays fixed for the life
         * of the event.
         */
        private EnterRoomResult.RoomRight mRight;

        public UpdateRoomRightEvent(EnterRoomResult.RoomRight right) {
            mRight = right;
        }

        public final EnterRoomResult.RoomRight getRight() {
            return mRight;
        }
    }

    public static class RoomMemberEffect {

        public boolean self;

        public String type;

        public int position;

        public PointF point;

        public int width;

        public int height;

        public String url;

        public float scale;

        public String action;

        public String backgroundMusic;

        public int lastFrame;

        public long lastFrameDuration;

        public String lastResult;

        public long maxStayTime;


        /**
         * These defaults keep eventType, duration and repeatTime defined when a sender leaves them
         * unset.
         */
        public String eventType = "";

        public Runnable finishRunnable;

        public long duration = 0l;

        public int repeatTime = 0;

    }

    public static class RoomEffectClear {

        public int position;
    }

    public static class RoomEffectHolder {

        public String type;

        public int position;

        public PointF point;

        public int width;

        public int height;

        public boolean isUpSeat;

        public boolean isSelf;

        public boolean isLeader;
    }

    public static class UpdateEmojiLock {

    }

}
