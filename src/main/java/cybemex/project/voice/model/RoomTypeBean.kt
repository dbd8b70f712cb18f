/*
 * Data class for one room type option, holding an icon resource, a title, a type key, a position
 * and flags.
 */
package cybemex.project.voice.model

import com.mirezo.action.Keepable

data class RoomTypeBean(
    //图标
    var icResId: Int,
    //标题
    var title: String,
    //类型
    var type: String,
    //位置
    var position: Int,
    var checked: Boolean ,
    var isCount:Boolean

) : Keepable
