/*
 * Mutable event describing a pet skin change, either in game or before dragging a container;
 * toString prints only how many skins there are, not the skins themselves.
 */
package cybemex.project.gdx.event

import com.mirezo.action.Keepable

/**
 *游戏内宠物皮肤变化，以及拖拽一级二级容器前发送的宠物皮肤通知
 */
class PetSkinEvent : Keepable {

    var type: Int = 1
    //游戏内宠物皮肤变化：petId 宠物对应的容器 containerId 容器皮肤列表 skin
    var petId = ""
    var containerId = ""
    var skin: ArrayList<String>? = null

    //拖拽一级容器前发送的宠物皮肤变化：petType 宠物类型 step 宠物成长阶段
    var petType = "pet_egg_cat"
    var step = "adult"

    override fun toString(): String {
        return "PetSkinEvent(petId='$petId', containerId='$containerId', type=$type, petType='$petType', step='$step', skin=${skin?.size})"
    }
}
