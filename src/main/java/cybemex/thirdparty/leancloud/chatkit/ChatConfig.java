/*
 * Carries the settings for one chat screen (the two users, single or group flag, mini-game flag,
 * conversation and peer ids, and an origin tag) so they can pass between Android components inside
 * a Parcel. Parcel reading and writing must keep the same field order.
 */
package cybemex.thirdparty.leancloud.chatkit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cybemex.thirdparty.leancloud.chatkit.utils.UserData;

public class ChatConfig implements Parcelable {

    public static final String PERSONAL_INFO = "personal_info";

    public UserData leftUser;
    public UserData rightUser;
    public boolean isSingleChat = true;
    public boolean isNeedShowMiniGame = false;

    //标示一个会话,可以是单聊也可以是群聊
    public String conversationId = "";
    public String peerId = "";

    public String from = "";

    public ChatConfig() {
    }

    /**
     * TextUtils.equals returns true when both are null; since PERSONAL_INFO is never null, this is
     * true only when from holds that exact text.
     */
    public boolean fromPersonalInfo() {
        return TextUtils.equals(PERSONAL_INFO, from);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both methods.
     */
    protected ChatConfig(Parcel in) {
        leftUser = in.readParcelable(UserData.class.getClassLoader());
        rightUser = in.readParcelable(UserData.class.getClassLoader());
        // Booleans travel as one byte each; any nonzero byte reads back as true.
        isSingleChat = in.readByte() != 0;
        isNeedShowMiniGame = in.readByte() != 0;
        conversationId = in.readString();
        peerId = in.readString();
        from = in.readString();
    }

    public static final Creator<ChatConfig> CREATOR = new Creator<ChatConfig>() {
        @Override
        public ChatConfig createFromParcel(Parcel in) {
            return new ChatConfig(in);
        }

        @Override
        public ChatConfig[] newArray(int size) {
            return new ChatConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(leftUser, flags);
        dest.writeParcelable(rightUser, flags);
        dest.writeByte((byte) (isSingleChat ? 1 : 0));
        dest.writeByte((byte) (isNeedShowMiniGame ? 1 : 0));
        dest.writeString(conversationId);
        dest.writeString(peerId);
        dest.writeString(from);
    }

}
