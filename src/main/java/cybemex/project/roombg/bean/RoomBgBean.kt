package cybemex.project.roombg.bean

import android.os.Parcel
import android.os.Parcelable
import com.mirezo.action.Keepable

/**
 * One room background as the background screens list it: an uploaded or preset image (url), or a
 * local placeholder (imgResId) such as the upload tile. type is RoomBgApiResultBean.CUSTOM,
 * DEFAULT, COVER or BLUR_AVATAR; progress is the upload progress in percent.
 */
data class RoomBgBean(
    var id: String = "",
    var url: String = "",
    var type: String? = "",
    var imgResId: Int = 0,
    var checked: Boolean = false,
    var progress: Int = 0
) : Parcelable, Keepable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeString(type)
        parcel.writeInt(imgResId)
        parcel.writeInt(if (checked) 1 else 0)
        parcel.writeInt(progress)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RoomBgBean> {
        override fun createFromParcel(parcel: Parcel): RoomBgBean = RoomBgBean(parcel)

        override fun newArray(size: Int): Array<RoomBgBean?> = arrayOfNulls(size)
    }
}
