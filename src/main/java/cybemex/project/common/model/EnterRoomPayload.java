/*
 * Bundles what a room entry needs (token, password, game and room ids, user details, socket url
 * and where the entry came from) and can travel through an Android Parcel. writeToParcel and the
 * Parcel constructor must handle fields in exactly the same order and types, because Parcel data
 * carries no field names. CreateSimplePayload fills only room id, game type, password, token and
 * user id, and it takes the last two from GlobalUserState.
 */
package cybemex.project.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornedex.GlobalUserState;

public class EnterRoomPayload implements Parcelable {

    public String token;
    public String password;
    public String gameType;
    public String roomId;
    public String userName;
    public String userId;
    public int userSex;
    public String avatar;
    public boolean open_new_merry;
    public int exp;
    public String socketUrl;
    /**
     * These strings default to empty, but after a Parcel round trip they come back null if null
     * was written.
     */
    public String from = "";
    public String child_type = "";
    public String inviter = "";
    public String invitee = "";
    public String socketEt = "";
    public long active_count;
    /**
     * jumpEnter is neither written to nor read from the Parcel, so a rebuilt instance always has
     * it false.
     */
    public boolean jumpEnter;//是否发送enter消息
    public String where = "";

    public String entryFrom = "";
    public String enterRoomFrom = "";

    public String background = "";
    public String title = "";

    public long popular;
    public long user_count;

    public EnterRoomPayload() {

    }

    /**
     * Reads values in the order writeToParcel wrote them, ending with popular, user_count and then
     * open_new_merry as an int. A new field must go at the same position in both methods, or every
     * later read picks up the wrong value.
     */
    public EnterRoomPayload(Parcel in) {
        token = in.readString();
        password = in.readString();
        gameType = in.readString();
        roomId = in.readString();
        userName = in.readString();
        userId = in.readString();
        userSex = in.readInt();
        avatar = in.readString();
        exp = in.readInt();
        socketUrl = in.readString();
        from = in.readString();
        child_type = in.readString();
        inviter = in.readString();
        invitee = in.readString();
        socketEt = in.readString();
        active_count = in.readLong();
        where = in.readString();

        entryFrom = in.readString();
        enterRoomFrom = in.readString();
        background = in.readString();
        title = in.readString();

        popular = in.readLong();
        user_count = in.readLong();

        // Booleans travel as an int. Any non-zero value reads as true, and writeToParcel writes 1
        // or 0.
        open_new_merry = in.readInt() != 0;
    }

    /**
     * Prints jumpEnter under the label sendEnter. It leaves out background, title, popular,
     * user_count and open_new_merry.
     */
    @Override
    public String toString() {
        return "EnterRoomPayload{" +
                "token='" + token + '\'' +
                ", password='" + password + '\'' +
                ", gameType='" + gameType + '\'' +
                ", roomId='" + roomId + '\'' +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", userSex=" + userSex +
                ", avatar='" + avatar + '\'' +
                ", exp=" + exp +
                ", socketUrl='" + socketUrl + '\'' +
                ", from='" + from + '\'' +
                ", child_type='" + child_type + '\'' +
                ", inviter='" + inviter + '\'' +
                ", invitee='" + invitee + '\'' +
                ", socketEt='" + socketEt + '\'' +
                ", active_count=" + active_count +
                ", sendEnter=" + jumpEnter +
                ", where=" + where +
                ", entryFrom=" + entryFrom +
                ", enterRoomFrom=" + enterRoomFrom +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(password);
        dest.writeString(gameType);
        dest.writeString(roomId);
        dest.writeString(userName);
        dest.writeString(userId);
        dest.writeInt(userSex);
        dest.writeString(avatar);
        dest.writeInt(exp);
        dest.writeString(socketUrl);
        dest.writeString(from);
        dest.writeString(child_type);
        dest.writeString(inviter);
        dest.writeString(invitee);
        dest.writeString(socketEt);
        dest.writeLong(active_count);
        dest.writeString(where);
        dest.writeString(entryFrom);
        dest.writeString(enterRoomFrom);
        dest.writeString(background);
        dest.writeString(title);
        dest.writeLong(popular);
        dest.writeLong(user_count);
        // open_new_merry is written last as 1 or 0, which matches the final readInt in the Parcel
        // constructor.
        if (open_new_merry) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * CREATOR is the static field that Parcelable requires for rebuilding instances. It passes
     * each Parcel to the Parcel constructor and allocates arrays of the requested size.
     */
    public static final Creator<EnterRoomPayload> CREATOR = new Creator<EnterRoomPayload>() {
        @Override
        public EnterRoomPayload createFromParcel(Parcel in) {
            return new EnterRoomPayload(in);
        }

        @Override
        public EnterRoomPayload[] newArray(int size) {
            return new EnterRoomPayload[size];
        }
    };

    /**
     * Reads token and user id from GlobalUserState at call time, so a later change in that state
     * does not reach an existing payload. All other fields keep their defaults: userName, avatar
     * and socketUrl stay null, numbers stay zero, and the defaulted strings stay empty.
     */
    public static EnterRoomPayload CreateSimplePayload(String roomId, String gameType, String password) {
        EnterRoomPayload result = new EnterRoomPayload();
        result.password = password;
        result.roomId = roomId;
        result.gameType = gameType;
        GlobalUserState userState = GlobalUserState.getGlobalState();
        result.token = userState.getToken();
        result.userId = userState.getUserId();
        return result;
    }
}
