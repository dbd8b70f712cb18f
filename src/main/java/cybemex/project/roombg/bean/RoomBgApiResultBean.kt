/*
 * Holds the parsed room-background API response: config, cover, current selections, default
 * background lists, image list and upload counters.
 */
package cybemex.project.roombg.bean

import com.mirezo.action.Keepable

data class RoomBgApiResultBean(
    val `$init`: Boolean,
    val config: Config,
    val cover: Cover,
    val current: Current,
    val current_ktv: Current?,
    val ktv_default_bg: List<String>,
    val day_index: Int,
    val default_bg: List<String>,
    val images: List<Image>,
    val max_image: Int,
    val page_type: Int,
    val purchased: List<Any>,
    val upload_limit: Int,
    val upload_limit_by_level: Int,
    val upload_times: Int
) : Keepable {
    /**
     * String keys kept on the companion, so callers can refer to them as
     * RoomBgApiResultBean.CUSTOM and the like.
     */
    companion object {
        const val CUSTOM = "custom"
        const val COVER = "cover"
        const val DEFAULT = "default"
        const val BLUR_AVATAR = "blur_avatar"
    }
}
