/*
 * Holds one conversation participant's profile and block flags, and can be parceled and compared.
 * isEqual checks only id, name, sex and head. isAfter compares the creation time text with another
 * UTC date string. writeToParcel and the Parcel constructor move the same nine fields in the same
 * order. create_at, isBlock and isBeBlock are not parceled, so a copy read back has null and false
 * there.
 */
package cybemex.project.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garteria.DateToolKit;
import com.nornedex.AvatarBox;
import com.nornedex.NameEffect;
import com.nornedex.UserVipInfo;
import com.mirezo.action.Keepable;

import java.text.ParseException;

public class ConversationUser implements Keepable,Parcelable{
    public String userId;
    public int userSex;
    public String userName;
    public String userHead;
    /**
     * Marked transient, so Java serialization skips it; isAfter returns false while it is empty.
     */
    public transient String create_at;
    public boolean isBlock = false;
    public boolean isBeBlock = false;
    public UserVipInfo userVipInfo;
    public NameEffect name_effect;
    public boolean isCrowdForce = false;

    //消息气泡装饰
    public String messageBoxDecorate;
    //头像装饰
    public AvatarBox userHeadDecorate;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns true only when both strings are non-empty and create_at parses to a time later than
     * date. A NullPointerException from parsing or comparing is swallowed and gives false; any
     * other exception is printed and gives false.
     */
    public boolean isAfter(String date) {
        try {
            if (TextUtils.isEmpty(create_at)) {
                return false;
            } else if (TextUtils.isEmpty(date)) {
                return false;
            } else {
                try {
                    if (DateToolKit.parseUtcDate(create_at) != null) {
                        return DateToolKit.parseUtcDate(create_at).after(DateToolKit.parseUtcDate(date));
                    }
                } catch (NullPointerException ignore) {

                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null userName matches a null name argument;
     * decorations, VIP info and flags are ignored.
     */
    public boolean isEqual(String id, String name, int sex, String head) {
        if (!TextUtils.equals(id, userId)) {
            return false;
        } else if (!TextUtils.equals(name, userName)) {
            return false;
        } else if (sex != userSex) {
            return false;
        } else if (!TextUtils.equals(head, userHead)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        return "ConversationUser{" +
                "userId='" + userId + '\'' +
                ", userSex=" + userSex +
                ", userName='" + userName + '\'' +
                ", userHead='" + userHead + '\'' +
                '}';
    }

    public ConversationUser() {

    }

    public static final Creator<ConversationUser> CREATOR = new Creator<ConversationUser>() {
        @Override
        public ConversationUser createFromParcel(Parcel parcel) {
            return new ConversationUser(parcel);
        }

        @Override
        public ConversationUser[] newArray(int i) {
            return new ConversationUser[i];
        }
    };

    /**
     * The write order must match the Parcel constructor exactly; the boolean goes as one byte, 1
     * or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(userSex);
        dest.writeString(userName);
        dest.writeString(userHead);
        dest.writeString(messageBoxDecorate);
        dest.writeSerializable(userHeadDecorate);
        dest.writeSerializable(userVipInfo);
        dest.writeSerializable(name_effect);
        dest.writeByte((byte) (isCrowdForce ? 1 : 0));
    }

    public ConversationUser(Parcel in) {
        userId = in.readString();
        userSex = in.readInt();
        userName = in.readString();
        userHead = in.readString();
        messageBoxDecorate = in.readString();
        userHeadDecorate = (AvatarBox) in.readSerializable();
        userVipInfo = (UserVipInfo) in.readSerializable();
        name_effect = (NameEffect) in.readSerializable();
        // Any nonzero byte reads back as true.
        isCrowdForce = in.readByte() != 0;

    }
}
