/*
 * Holder for the family info editor: the edit type and starting content from the activity, view
 * references the activity assigns after inflating, and the title text it chooses.
 */
package com.cybemex.family

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cybemex.project.view.NativeDecorView

/**
 * 家族信息编辑视图
 */

class FamilyInfoEditView(val activity: FamilyInfoEditActivity, val editType: Int, val content: String) : NativeDecorView(activity) {

    fun getTAG(): String {
        return tagName
    }

    override fun onCleanup() {
    }

    private val tagName = "RoomTitleView"
    lateinit var titleView: TextView
    lateinit var backButton: ImageView
    lateinit var subTitleView: TextView
    lateinit var editText: EditText

    var titleText: String = ""

}
