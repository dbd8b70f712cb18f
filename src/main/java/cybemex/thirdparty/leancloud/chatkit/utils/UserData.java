package cybemex.thirdparty.leancloud.chatkit.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat party as screens hand it to each other in intents: sex, id, name and avatar url.
 * userType 0 is a user; other values mark a party that is no user (a pet is 1).
 */
public class UserData implements Parcelable {

    public int userSex;
    public String userId;
    public String userName;
    public String userIcon;
    public int userType = 0;

    public UserData() {
    }

    public static UserData create(int userSex, String userId, String userName, String userIcon) {
        UserData data = new UserData();
        data.userSex = userSex;
        data.userId = userId;
        data.userName = userName;
        data.userIcon = userIcon;
        return data;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UserData(Parcel in) {
        userSex = in.readInt();
        userId = in.readString();
        userName = in.readString();
        userIcon = in.readString();
        userType = in.readInt();
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userSex);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userIcon);
        dest.writeInt(userType);
    }
}
