/*
 * Describes a conversation to open and travels between components as a Parcelable. writeToParcel
 * and CREATOR handle the same eleven fields in the same order. Any added or reordered field must
 * change both at once, or every later field reads the wrong value. The type helpers compare
 * conversationType against the three constants.
 */
package cybemex.project.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConversationLaunch implements Parcelable {

    //会话类型 : 1.单聊; 2.群聊
    public static final int CONVERSATION_TYPE_SINGLE = 1;
    public static final int CONVERSATION_TYPE_GROUP = 2;
    public static final int CONVERSATION_TYPE_CROWD = 5;


    /**
     * Starts as 1, CONVERSATION_TYPE_SINGLE, so a launch built without setting it is a single
     * chat.
     */
    public int conversationType = 1;
    public String title = "";
    public boolean isFeedBack = false;
    public String feedBackType = "default";
    public String tid = "";
    public String subTid = "";
    public String from = "";
    public ConversationUser leftUser;
    public ConversationUser rightUser;
    public String extraText = "";
    public int flags = 1;
    public static final Parcelable.Creator<ConversationLaunch> CREATOR = new Parcelable.Creator<ConversationLaunch>() {

        public ConversationLaunch createFromParcel(Parcel p) {
            ConversationLaunch launch = new ConversationLaunch();
            launch.conversationType = p.readInt();
            launch.title = p.readString();
            // Booleans go through the Parcel as one byte: 1 for true, 0 for false.
            launch.isFeedBack = p.readByte() != 0;
            launch.feedBackType = p.readString();
            launch.tid = p.readString();
            launch.subTid = p.readString();
            launch.from = p.readString();
            // ConversationUser's class loader is passed so that the nested Parcelable can be found
            // when reading.
            launch.leftUser = p.readParcelable(ConversationUser.class.getClassLoader());
            launch.rightUser = p.readParcelable(ConversationUser.class.getClassLoader());
            launch.extraText = p.readString();
            launch.flags = p.readInt();
            return launch;
        }

        public ConversationLaunch[] newArray(int size) {
            return new ConversationLaunch[size];
        }
    };

    /**
     * This class does not override hashCode, so the key is Object's identity hash as a decimal
     * string. Two launches with equal fields give different keys, and one rebuilt from a Parcel
     * gets a new key.
     */
    public String toKeyString() {
        return hashCode() + "";
    }

    public boolean isGroupType() {
        return conversationType == CONVERSATION_TYPE_GROUP;
    }

    /**
     * A crowd (5) is its own type, so isGroupType returns false for it.
     */
    public boolean isCrowdType() {
        return conversationType == CONVERSATION_TYPE_CROWD;
    }

    public boolean isSingleType() {
        return conversationType == CONVERSATION_TYPE_SINGLE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ConversationLaunch{" +
                "conversationType=" + conversationType +
                ", title='" + title + '\'' +
                ", isFeedBack=" + isFeedBack +
                ", feedBackType='" + feedBackType + '\'' +
                ", tid='" + tid + '\'' +
                ", from='" + from + '\'' +
                ", leftUser=" + leftUser +
                ", rightUser=" + rightUser +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.conversationType);
        dest.writeString(this.title);
        dest.writeByte((byte) (this.isFeedBack ? 1 : 0));
        dest.writeString(this.feedBackType);
        dest.writeString(this.tid);
        dest.writeString(this.subTid);
        dest.writeString(this.from);
        dest.writeParcelable(this.leftUser, flags);
        dest.writeParcelable(this.rightUser, flags);
        dest.writeString(this.extraText);
        dest.writeInt(this.flags);
    }
}
