/*
 * Mutable entry for one voice room background choice, with remote and local urls and flags for
 * selection, blur, loading and the add-image placeholder.
 */
package cybemex.project.voice.model

import com.mirezo.action.Keepable

class VoiceRoomBackGroundItem : Keepable {

    var id: String = ""//id
    var type: String = ""//类型，custom:自定义
    var selected: Boolean = false//是否选中

    var bgNeedBlur: Boolean = false

    var url = "" //远程url
    var localUrl = "" //本地url
    var isAddPlaceHolder = false
    var isLoading = false
    var resourceId = -1

    override fun toString(): String {
        return "VoiceRoomBackGroundItem(id='$id', url=$url, bgNeedBlur=$bgNeedBlur)"
    }

    companion object {

        /**
         * Builds the add-image placeholder of type "custom", unselected and not blurred, with an
         * empty url; id and localUrl stay empty and resourceId stays -1.
         */
        fun createAddImageItem(): VoiceRoomBackGroundItem {
            return VoiceRoomBackGroundItem().apply {
                isAddPlaceHolder = true
                bgNeedBlur = false
                type = "custom"
                selected = false
                url = ""
            }
        }
    }

}
