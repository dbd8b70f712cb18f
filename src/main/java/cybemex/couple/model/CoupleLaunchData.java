/*
 * Carries a couple type and a couple id, and can travel between Android components as a
 * Parcelable.
 */
package cybemex.couple.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mirezo.action.Keepable;

public class CoupleLaunchData implements Keepable, Parcelable {
    public String coupleType;
    public String coupleId;

    /**
     * Compares against the literal "COUPLE_TYPE_SELF"; a null coupleType gives false.
     */
    public boolean isSelf() {
        return TextUtils.equals("COUPLE_TYPE_SELF", coupleType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in this order and read back in the same order by the Parcel constructor;
        // changing one side without the other swaps the two values.
        dest.writeString(this.coupleType);
        dest.writeString(this.coupleId);
    }

    public CoupleLaunchData() {
    }

    public CoupleLaunchData(Parcel in) {
        this.coupleType = in.readString();
        this.coupleId = in.readString();
    }

    /**
     * Required by the Parcelable contract to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<CoupleLaunchData> CREATOR = new Parcelable.Creator<CoupleLaunchData>() {
        @Override
        public CoupleLaunchData createFromParcel(Parcel source) {
            return new CoupleLaunchData(source);
        }

        @Override
        public CoupleLaunchData[] newArray(int size) {
            return new CoupleLaunchData[size];
        }
    };
}
