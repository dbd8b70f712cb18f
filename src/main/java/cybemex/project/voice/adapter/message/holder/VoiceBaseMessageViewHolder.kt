/*
 * Base holder for voice-room message rows. bindData keeps the item and passes it to the
 * overridable onBindData only when it is non-null, so a null item leaves the views showing the
 * previous bind.
 */
package cybemex.project.voice.adapter.message.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.mirezo.action.Destroyable

import cybemex.project.common.model.SystemMessageItem

open class VoiceBaseMessageViewHolder(rootView: View) :
    RecyclerView.ViewHolder(rootView), Destroyable {

    private var mData: SystemMessageItem? = null

    override fun destroy() {}

    fun bindData(mData: SystemMessageItem?) {
        this.mData = mData
        if (mData == null) return
        onBindData(mData)
    }

    open fun onBindData(systemMessageItem: SystemMessageItem) {}
}
