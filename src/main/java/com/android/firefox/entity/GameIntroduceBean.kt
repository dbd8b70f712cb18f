/*
 * A list item whose item type is always TYPE_TITLE, which is zero.
 */
package com.android.firefox.entity

import cybemex.project.common.base.MultiItemEntity

class GameIntroduceBean : MultiItemEntity {

    companion object {
        const val TYPE_TITLE = 0
    }

    override fun getItemType(): Int = TYPE_TITLE

}
