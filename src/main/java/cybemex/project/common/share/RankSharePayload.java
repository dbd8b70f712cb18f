package cybemex.project.common.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mirezo.action.Keepable;

/**
 * What a rank share card shows, as the React Native page hands it over: who (name, image), the
 * place and score on the list, the likes, and which list it is (rank_type).
 */
public class RankSharePayload implements Keepable, Parcelable {

    public static final String TYPE_OWNER_YESTERDAY = "owner_yesterday";
    public static final String TYPE_OWNER_LAST_WEEK = "owner_last_week";
    public static final String TYPE_OWNER_ALL = "owner_all";
    public static final String TYPE_TOTAL_POPULAR = "total_popular";
    public static final String TYPE_LAST_WEEK_POPULAR = "last_week_popular";
    public static final String TYPE_TODAY_POPULAR = "today_popular";
    public static final String TYPE_FAMILY = "family";

    public String name;
    public String image;
    public String rankIndex;
    public String rankScore;
    public String rankLove;
    public String rank_type;

    public RankSharePayload() {
    }

    protected RankSharePayload(Parcel in) {
        name = in.readString();
        image = in.readString();
        rankIndex = in.readString();
        rankScore = in.readString();
        rankLove = in.readString();
        rank_type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(rankIndex);
        dest.writeString(rankScore);
        dest.writeString(rankLove);
        dest.writeString(rank_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RankSharePayload> CREATOR = new Creator<RankSharePayload>() {
        @Override
        public RankSharePayload createFromParcel(Parcel in) {
            return new RankSharePayload(in);
        }

        @Override
        public RankSharePayload[] newArray(int size) {
            return new RankSharePayload[size];
        }
    };

    public boolean isOwnerYesterDay() {
        return TextUtils.equals(rank_type, TYPE_OWNER_YESTERDAY);
    }

    public boolean isOwnerLastWeek() {
        return TextUtils.equals(rank_type, TYPE_OWNER_LAST_WEEK);
    }

    public boolean isOwnerAll() {
        return TextUtils.equals(rank_type, TYPE_OWNER_ALL);
    }

    public boolean isTotalPopular() {
        return TextUtils.equals(rank_type, TYPE_TOTAL_POPULAR);
    }

    public boolean isLastWeekPopular() {
        return TextUtils.equals(rank_type, TYPE_LAST_WEEK_POPULAR);
    }

    public boolean isTodayPopular() {
        return TextUtils.equals(rank_type, TYPE_TODAY_POPULAR);
    }

    public boolean isFamily() {
        return TextUtils.equals(rank_type, TYPE_FAMILY);
    }
}
