/*
 * Lets the user edit one text field of a family's info and reports the result through an event
 * rather than an activity result. The type extra picks the title and hint: 1, 2 and 3 each set
 * their own, and any other value leaves titleText empty. Each onStop posts a FamilyEditInfoEvent
 * with the type and the field's current text, so the text is delivered whenever the screen stops.
 */
package com.cybemex.family

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.cybemex.family.event.FamilyEditInfoEvent

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.utils.MessageUtils

import org.greenrobot.eventbus.EventBus

import unnamed.ActionClickListener

/**
 * 家族信息文本编辑界面
 */

class FamilyInfoEditActivity : SafeActivity() {

    private var editView: FamilyInfoEditView? = null
    private var editType: Int = 0
    private var editContent: String = ""

    companion object {

        @JvmField
        val DEFAULT_FLAG = 0

        /**
         * context must be non-null, or the !! throws.
         */
        fun start(context: Context?, type: Int, content: String) {
            val intent = Intent(context, FamilyInfoEditActivity::class.java)
            intent.putExtra("FAMILY_EDIT_TYPE", type)
            intent.putExtra("FAMILY_EDIT_CONTENT", content)
            context!!.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to DEFAULT_FLAG, 0, which reaches the else branch.
        editType = intent.getIntExtra("FAMILY_EDIT_TYPE", DEFAULT_FLAG)
        editContent = intent.getStringExtra("FAMILY_EDIT_CONTENT") ?: ""
        editView = FamilyInfoEditView(this, editType, editContent)
        setContentView(editView!!)
        editView!!.setContentView(R.layout.family_edit_info_view)
        editView!!.titleView = editView!!.findViewById(R.id.title)
        editView!!.backButton = editView!!.findViewById(R.id.iv_back)
        editView!!.subTitleView = editView!!.findViewById(R.id.sub_title)
        editView!!.editText = editView!!.findViewById(R.id.family_topic_content)

        when (editView!!.editType) {
            1 -> {
                editView!!.titleText = MessageUtils.getString(R.string.str_family_name)
                editView!!.editText.setHint(R.string.string_family_name_hint)
            }

            2 -> {
                editView!!.titleText = MessageUtils.getString(R.string.str_family_simple_name)
                editView!!.editText.setHint(R.string.string_family_short_name_hint)
            }
            3 -> {
                editView!!.titleText = MessageUtils.getString(R.string.string_family_info_notice_text)
                editView!!.editText.setHint(R.string.string_family_desc_filter_hint)
            }
            else -> {

            }
        }
        // The title is the edit format string filled with titleText, so in the else case it is
        // formatted with an empty string.
        editView!!.titleView.text = MessageUtils.getString(R.string.str_family_edit, editView!!.titleText)
        editView!!.subTitleView.text = editView!!.titleText
        editView!!.editText.setText(editView!!.content)

        // Only the back button gets a listener here; code 24 selects its action inside
        // ActionClickListener.
        editView!!.backButton.setOnClickListener(ActionClickListener(editView!!, 24))

        initFulScreenWindow()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().post(FamilyEditInfoEvent().also {
            it.type = editType
            // If editView is null, the safe call yields null and toString gives the text "null".
            it.value = editView?.editText?.text.toString()
        })
    }

    override fun onActivityWindowInitFinish() {

    }
}
