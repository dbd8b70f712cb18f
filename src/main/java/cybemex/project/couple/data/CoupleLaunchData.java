/*
 * Carries a couple type and a couple id between components as a Parcelable. The parcel constructor
 * reads the two strings in the order writeToParcel writes them. isSelf checks whether the type
 * equals the self-couple constant.
 */
package cybemex.project.couple.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mirezo.action.Keepable;

public class CoupleLaunchData implements Parcelable, Keepable {
    public String coupleType;
    public String coupleId;

    public CoupleLaunchData() {
    }

    /**
     * The read order must match writeToParcel, coupleType first and then coupleId, or the two
     * fields would be swapped.
     */
    protected CoupleLaunchData(Parcel in) {
        coupleType = in.readString();
        coupleId = in.readString();
    }

    public static final Parcelable.Creator<CoupleLaunchData> CREATOR = new Parcelable.Creator<CoupleLaunchData>() {
        @Override
        public CoupleLaunchData createFromParcel(Parcel in) {
            return new CoupleLaunchData(in);
        }

        @Override
        public CoupleLaunchData[] newArray(int size) {
            return new CoupleLaunchData[size];
        }
    };

    public boolean isSelf() {
        return TextUtils.equals("COUPLE_TYPE_SELF", coupleType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coupleType);
        dest.writeString(coupleId);
    }
}
