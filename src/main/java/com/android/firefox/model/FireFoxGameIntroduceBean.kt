/*
 * A list item whose item type is whatever value was passed to the constructor.
 */
package com.android.firefox.model

import cybemex.project.common.base.MultiItemEntity

class FireFoxGameIntroduceBean(itemType: Int) : MultiItemEntity {

    private val itemType: Int

    init {
        this.itemType = itemType
    }

    override fun getItemType(): Int = itemType

    companion object
}
