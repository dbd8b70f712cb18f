/*
 * Opens a full-screen editor for a family broadcast and hands the text from the
 * FAMILY_EDIT_BROADCAST extra to a FamilyBroadCastEditView, which becomes the content view.
 * onCreate inflates the layout into that view and registers it with EventBus. It then fills the
 * view's fields and attaches a checkbox dispatcher plus two click dispatchers told apart by
 * integer codes, and onDestroy calls the view's onCleanup.
 */
package com.cybemex.family

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import cybemex.project.common.activity.SafeActivity

import org.greenrobot.eventbus.EventBus

import unnamed.CheckedChangeDispatcher
import unnamed.FamilyBroadCastClickListener

class FamilyBroadCastEditActivity : SafeActivity() {

    private var editView: FamilyBroadCastEditView? = null

    companion object {

        private val DEFAULT_FLAG = 0

        /**
         * kickTip may be null, in which case onCreate reads a null extra; the NEW_TASK flag
         * replaces any flags set before.
         */
        fun start(activity: FragmentActivity, kickTip: String?) {
            val intent = Intent(activity, FamilyBroadCastEditActivity::class.java)
            intent.putExtra("FAMILY_EDIT_BROADCAST", kickTip)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tipMessage = intent.getStringExtra("FAMILY_EDIT_BROADCAST")
        editView = FamilyBroadCastEditView(this, tipMessage)
        setContentView(editView!!)
        editView!!.setContentView(R.layout.family_broadcast_edit_info_view)
        EventBus.getDefault().register(editView!!)
        editView!!.imageView = editView!!.findViewById(R.id.iv_back)
        editView!!.textView = editView!!.findViewById(R.id.save)
        editView!!.editText = editView!!.findViewById(R.id.family_topic_content)
        editView!!.checkBox = editView!!.findViewById(R.id.checkbox)
        // The view's lateinit fields must be assigned before this line and the listeners below,
        // all of which read them.
        editView!!.editText.setText(editView!!.originalText)
        editView!!.checkBox.setOnCheckedChangeListener(CheckedChangeDispatcher(editView!!, 2))
        editView!!.imageView.setOnClickListener(FamilyBroadCastClickListener(editView!!, 0))
        editView!!.textView.setOnClickListener(FamilyBroadCastClickListener(editView!!, 1))
        initFulScreenWindow()
    }

    override fun onDestroy() {
        super.onDestroy()
        editView?.onCleanup()
    }

    override fun onActivityWindowInitFinish() {

    }
}
