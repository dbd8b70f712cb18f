/*
 * Lists the room's gift messages by attaching a VoiceMessageAdapter to the recycler view, with a
 * wrap-content linear layout manager. The adapter is tagged "VoiceGift" and reads the data
 * manager's roomGiftMessage list. It is destroyed together with the view.
 */
package cybemex.project.voice.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.R

import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.voice.adapter.message.VoiceMessageAdapter
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.view.FlexibleRecycleView

/**
 * 礼物消息
 */
class VoiceRoomGiftMsgFragment : VoiceRoomFragment() {

    lateinit var mGiftMessageView: FlexibleRecycleView
    lateinit var mAdapter: VoiceMessageAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_voice_gift_msg_pager, null)
        mGiftMessageView = rootView.findViewById(R.id.message_view) as FlexibleRecycleView
        mGiftMessageView.setLayoutManager(WrapContentLinearLayoutManager(context))
        mAdapter = VoiceMessageAdapter("VoiceGift", context, mGiftMessageView, VoiceRoomDataSourceManager.getInstance().roomGiftMessage)
        mGiftMessageView.setAdapter(mAdapter)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // mAdapter is lateinit, so this relies on onCreateView having run; otherwise Kotlin throws
        // UninitializedPropertyAccessException.
        mAdapter.destroy()
    }

}
