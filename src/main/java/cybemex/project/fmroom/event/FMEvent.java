/*
 * Plain value holders, nested in FMEvent, that carry FM room state between components: download
 * changes for a MusicInfo, music playback state, download counts, music count updates and a
 * request to show a member dialog. Each holder only stores what its constructor is given, in
 * public mutable fields. The empty classes carry no data and mean something only by their type.
 * FMDownLoadEvent is the one with behavior: its tag string is matched against fixed constants to
 * tell which kind of download change it reports.
 */
package cybemex.project.fmroom.event;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.music.daoentity.MusicInfo;

public class FMEvent {
    public static class FMDownLoadEvent {

        /**
         * The status argument is stored in the field named position, and callers read it back as
         * position.
         */
        public FMDownLoadEvent(MusicInfo musicInfo, int status, String type) {
            this.data = musicInfo;
            this.position = status;
            this.tag = type;
        }

        /**
         * Leaves data null, position 0 and tag null, so every is* check returns false until tag is
         * set.
         */
        public FMDownLoadEvent() {
        }

        private final static String DELETE = "DELETE";

        public MusicInfo data;

        public int position;

        public String tag;

        /**
         * TextUtils.equals accepts null on either side, so a null tag gives false here and in the
         * other checks rather than throwing.
         */
        public boolean isDelete() {
            return TextUtils.equals(DELETE, tag);
        }

        private final static String DELETE_RANK = "DELETE_RANK";

        public boolean isDeleteRank() {
            return TextUtils.equals(DELETE_RANK, tag);
        }


        private final static String RANK = "RANK";

        public boolean isRank() {
            return TextUtils.equals(RANK, tag);
        }

        private final static String RANK_ALL = "RANK_ALL";

        public boolean isRankAll() {
            return TextUtils.equals(RANK_ALL, tag);
        }

        @Override
        public String toString() {
            return "FMDownLoadEvent{" +
                    "data=" + data +
                    ", position=" + position +
                    '}';
        }
    }


    public static class FMMusicEvent {
        public FMMusicEvent(String state, MusicInfo musicInfo) {
            this.state = state;
            this.musicInfo = musicInfo;
        }

        public String state;
        public MusicInfo musicInfo;
    }

    public static class MusicCloseEvent {

    }

    public static class RefreshMusicConsole implements Keepable {

    }

    public static class MusicRefreshDownLoaded {
        public MusicRefreshDownLoaded(int num) {
            this.size = num;
        }

        public int size;
    }

    public static class MusicCountUpdate {
        public MusicCountUpdate(int count, String time) {
            this.count = count;
            this.updateTime = time;
        }

        public int count;
        public String updateTime;
    }


    public static class MusicDownLoadReset {

    }

    public static class ShowMemberDialog {
        public EnterRoomResult.EnterRoomUserItem userItem;
        public String userId;

        public ShowMemberDialog(EnterRoomResult.EnterRoomUserItem user, String userId) {
            this.userItem = user;
            this.userId = userId;
        }

    }
}
