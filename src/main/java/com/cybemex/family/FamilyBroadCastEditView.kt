package com.cybemex.family

import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cybemex.family.event.FamilyEvent
import cybemex.project.common.manager.ApiManager
import cybemex.project.view.NativeDecorView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DispatchingCallback

/**
 * The editor of the family broadcast. originalText is the broadcast as it stood; saving sends the
 * edited text, and with sendNotify also posts it to the family feed. The back dialog's save
 * arrives as a FamilyBroadCastEvent.
 */
class FamilyBroadCastEditView(val activity: FamilyBroadCastEditActivity, tip: String?) : NativeDecorView(activity) {

    lateinit var imageView: ImageView
    lateinit var textView: TextView
    lateinit var editText: EditText
    lateinit var checkBox: CheckBox

    val originalText: String = tip ?: ""
    var sendNotify = false
    var mBroadcastText: String? = null

    fun submitBroadcast() {
        val text = editText.text.toString()
        ApiManager.addGroupBroadcast(text, if (sendNotify) 1 else 0, DispatchingCallback(21, this, text))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyEvent.FamilyBroadCastEvent) {
        submitBroadcast()
    }

    override fun onCleanup() {
        EventBus.getDefault().unregister(this)
    }
}
