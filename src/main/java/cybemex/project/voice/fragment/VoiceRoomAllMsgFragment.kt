/*
 * Shows the room's full message list from the data manager's roomAllMessage, with a jump-to-bottom
 * button, a clear button and a new-message tip. The recycler view's observer keeps the adapter's
 * isScrollToBottom and mNewMsgNum in step with scrolling. Those flags then drive the button, the
 * tip and the re-scrolls when the keyboard opens or closes. Registrations made in onCreateView are
 * released in onDestroyView.
 */
package cybemex.project.voice.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.R
import com.garteria.RxToolKit

import cybemex.project.common.event.UpdateConfigEvent
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.voice.adapter.message.VoiceMessageAdapter
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.view.FlexibleRecycleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActionDispatcher
import unnamed.ScrollToBottomRunnable
import unnamed.VoiceMessageClickListener

class VoiceRoomAllMsgFragment : VoiceRoomFragment() {

    var messageView: FlexibleRecycleView? = null
    @JvmField
    var adapter: VoiceMessageAdapter? = null
    @JvmField
    var btnToBottom: ImageView? = null
    var clearMsgButton: ImageView? = null
    var newMessageTips: AppCompatTextView? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_voice_all_msg_pager, null)
        // EventBus rejects registering the same object twice, so this must stay paired with the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this)
        messageView = rootView.findViewById(R.id.message_view) as FlexibleRecycleView
        btnToBottom = rootView.findViewById(R.id.btn_to_bottom) as ImageView
        clearMsgButton = rootView.findViewById(R.id.iv_clear_msg) as ImageView
        newMessageTips = rootView.findViewById(R.id.tv_new_message_tips) as AppCompatTextView
        refreshNewMessageTips()
        messageView?.setLayoutManager(WrapContentLinearLayoutManager(context))
        adapter = VoiceMessageAdapter("VoiceAll", context, messageView, newMessageTips, 3, VoiceRoomDataSourceManager.getInstance().roomAllMessage)
        messageView?.setAdapter(adapter)
        // Checked once, when the view is created: the clear button shows only when selfIsMaster()
        // is true.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            clearMsgButton?.visibility = View.VISIBLE;
        } else {
            clearMsgButton?.visibility = View.GONE;
        }

        // Each view gets its own listener, told apart by its integer code and given this fragment.
        btnToBottom?.setOnClickListener(VoiceMessageClickListener(this, 0));
        clearMsgButton?.setOnClickListener(VoiceMessageClickListener(this, 1));
        newMessageTips?.setOnClickListener(VoiceMessageClickListener(this, 2));
        messageView?.setObserver(object : FlexibleRecycleView.FlexibleRecycleViewObserver {
            override fun onEndTouch() {

            }

            override fun onKeyBoardDismiss() {
                // Re-scroll only if the adapter flagged isScrollToBottomBySelf; the runnable is
                // queued through post, not run inline.
                if (adapter?.isScrollToBottomBySelf == true) {
                    post(ScrollToBottomRunnable(this@VoiceRoomAllMsgFragment, 1), 50)
                }
            }

            override fun onKeyBoardShow() {
                // Showing the keyboard clears isScrollToBottomBySelf, and a list that sat at the
                // bottom is scrolled again by a posted runnable.
                adapter?.isScrollToBottomBySelf = false
                if (adapter?.isScrollToBottom == true) {
                    post(ScrollToBottomRunnable(this@VoiceRoomAllMsgFragment, 0), 50)
                }

            }

            override fun onScrollStopped() {
            }

            override fun onScrolled(dx: Int, dy: Int) {
            }

            override fun onSlideEnd(end: Boolean) {
                // end is true at the bottom: the jump button hides, and isScrollToBottom records
                // it for onKeyBoardShow and refreshNewMessageTips to read.
                if (end) {
                    btnToBottom?.visibility = View.GONE
                } else {
                    btnToBottom?.visibility = View.VISIBLE
                }
                adapter?.isScrollToBottom = end
            }

            override fun onSlideToBottom() {
                // Reaching the bottom treats pending messages as seen, so the counter goes back to
                // 0 and the tip hides.
                adapter?.mNewMsgNum = 0
                newMessageTips?.visibility = View.GONE
            }

            override fun onTouched() {
            }
        })
        // The subscription is keyed by this fragment, the same object later passed to
        // RxToolKit.removeSticky in onDestroyView.
        val builder = RxToolKit.forObject(UpdateConfigEvent.VoiceRoomEvent::class.java, this)
        builder.action = ActionDispatcher(this, 7)
        builder.subscribe()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (adapter != null) {
            adapter?.destroy()
        }
        EventBus.getDefault().unregister(this)
        RxToolKit.removeSticky(this)

    }

    /**
     * Runs on the main thread, which view work needs; only events with isIstwo true move the list
     * to msgPosition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.MyselfOwnMessagesScroll) {
        if (event.isIstwo) {
            adapter?.smoothMoveToPosition(event.msgPosition);
        }
    }

    /**
     * The tip shows while the list is away from the bottom and hides at the bottom; while adapter
     * or roomConfig is null, the tip is left as it was.
     */
    fun refreshNewMessageTips() {
        if (adapter == null) {
            return
        }
        if (VoiceRoomDataSourceManager.getInstance().roomConfig == null) {
            return;
        }
        if (!adapter?.isScrollToBottom!!) {
            newMessageTips?.visibility = View.VISIBLE
        } else {
            newMessageTips?.visibility = View.GONE
        }
    }

}
