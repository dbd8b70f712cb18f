/*
 * Holds an optional honor-wall entry together with an item type, and returns that type through
 * MultiItemEntity.
 */
package cybemex.project.hig.bounty.action

import cybemex.project.common.base.MultiItemEntity
import cybemex.project.hig.bounty.manager.bean.HonorWallBean

class GameIntroduceBean(honorDocs: HonorWallBean.HonorDocs?, itemType: Int) : MultiItemEntity {
    val honorDocs: HonorWallBean.HonorDocs? = honorDocs
    @JvmField
    val itemType = itemType

    override fun getItemType(): Int {
        return itemType
    }
}
