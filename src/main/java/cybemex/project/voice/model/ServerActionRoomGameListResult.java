/*
 * Holds a list of room game items; each item is also Parcelable so it can pass through Android
 * Parcels. The Parcel constructor and writeToParcel must handle the fields in exactly the same
 * order: id, type, url, icon, image, zhName, zhTwName, useType, zipDownloadUrl.
 */
package cybemex.project.voice.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.mirezo.action.Keepable;

import java.util.List;

//type
//    sud mic	SUD 游戏
//    sud browser	SUD 游戏
//    higame	HIGAME 游戏
//    url	wolf_check_identity	加入狼人杀身份信息页
//    url	wolf_game_set	加入狼人杀配置页
public class ServerActionRoomGameListResult implements Keepable {

    public List<ServerActionRoomGameListItem> gameData;

    public static class ServerActionRoomGameListItem implements Keepable, Parcelable {
        public String type;
        public String url;
        public int id;
        public String icon;
        public String image;
        public String zhName;
        public String zhTwName;
        /**
         * The initializer runs before the constructor body, so the Parcel constructor overwrites
         * this 1 with the value read from the parcel.
         */
        public int useType = 1;
        public String zipDownloadUrl;

        /**
         * Reads in the order writeToParcel writes; a field added to one side but not the other, or
         * at a different spot, shifts every later value into the wrong field.
         */
        public ServerActionRoomGameListItem(Parcel in) {
            id = in.readInt();
            type = in.readString();
            url = in.readString();
            icon = in.readString();
            image = in.readString();
            zhName = in.readString();
            zhTwName = in.readString();
            useType = in.readInt();
            zipDownloadUrl = in.readString();
        }

        /**
         * Android looks up this static CREATOR to rebuild items from a Parcel; newArray returns a
         * typed array filled with nulls.
         */
        public static final Creator<ServerActionRoomGameListItem> CREATOR = new Creator<ServerActionRoomGameListItem>() {
            @Override
            public ServerActionRoomGameListItem createFromParcel(Parcel in) {
                return new ServerActionRoomGameListItem(in);
            }

            @Override
            public ServerActionRoomGameListItem[] newArray(int size) {
                return new ServerActionRoomGameListItem[size];
            }
        };

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is not used; null strings survive the round trip because writeString accepts null
         * and readString returns it.
         */
        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(type);
            dest.writeString(url);
            dest.writeString(icon);
            dest.writeString(image);
            dest.writeString(zhName);
            dest.writeString(zhTwName);
            dest.writeInt(useType);
            dest.writeString(zipDownloadUrl);
        }
    }

}
