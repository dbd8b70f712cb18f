/*
 * Shows a private room's chat messages in a scrolling list and, while the hide switch is on, hides
 * the list five seconds after it is shown, refreshed or released from a touch. The init block
 * finds the views, registers one binder per message model in a MultiTypeAdapter, gives that
 * adapter the caller's chat list, and then listens to the list's touch and keyboard callbacks and
 * to the switch. Every delayed hide is posted on one main-looper handler with one runnable, so
 * removeHideCheck cancels all pending hides at once. Upload progress and upload errors for
 * temporary pictures find their item by key in that shared list.
 */
package cybemex.project.voice.privateroom.view

import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import com.AppResources
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.view.SwitchButton
import com.mirezo.action.Destroyable
import me.drakeet.multitype.MultiTypeAdapter
import cybemex.project.common.tool.DialogManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.SafeHandler
import cybemex.project.voice.privateroom.PrivateRoomController
import cybemex.project.voice.privateroom.PrivateRoomObserver
import cybemex.project.voice.privateroom.holder.ChatMessageItemViewBinder
import cybemex.project.voice.privateroom.holder.SystemMessageItemViewBinder
import cybemex.project.voice.privateroom.holder.TempPictureMsgItemViewBinder
import cybemex.project.voice.privateroom.holder.TextMessageItemViewBinder
import cybemex.project.voice.privateroom.model.ChatMessageItem
import cybemex.project.voice.privateroom.model.SystemMessageItem
import cybemex.project.voice.privateroom.model.TempPictureMessageItem
import cybemex.project.voice.privateroom.model.TextMessageItem
import cybemex.project.voice.view.FlexibleRecycleView

/**
 * Acts as the switch's listener and the list's observer, and it must be destroyed to release the
 * binder, the list and the handler.
 */
class PrivateRoomMessageView(viewRoot: View, dialogManager: DialogManager, chatList: List<Any>, privateRoomObserver: PrivateRoomObserver) : CompoundButton.OnCheckedChangeListener, Destroyable, FlexibleRecycleView.FlexibleRecycleViewObserver {


    /**
     * Mirrors the hide switch. A hide countdown is posted only while this is true.
     */
    private var mIsCheck: Boolean = false
    private var mIsTouched: Boolean = false
    private val mHideDelay = 5000L
    /**
     * Uses INVISIBLE, not GONE, so the list keeps its layout space. Tapping the container brings
     * the list back.
     */
    private val mHideRunnable: Runnable = object : Runnable {
        override fun run() {
            if (mPrivateRoomRecycleView.visibility == View.VISIBLE) {
                mPrivateRoomRecycleView.visibility = View.INVISIBLE
            }
        }
    }

    private val mMoveToRunnable: Runnable = object : Runnable {
        override fun run() {
            moveToBottom()
        }
    }

    private var mHandler: SafeHandler
    private var mMessageHideSwitch: SwitchButton
    private var mPrivateRoomRecycleViewContainer: View
    private var mPrivateRoomRecycleView: FlexibleRecycleView
    private val mPrivateRoomMultiTypeAdapter = MultiTypeAdapter()
    private var mPrivateRoomObserver: PrivateRoomObserver? = null
    private var mTempPictureBinder: TempPictureMsgItemViewBinder? = null

    init {
        mHandler = SafeHandler(Looper.getMainLooper())
        mPrivateRoomObserver = privateRoomObserver
        mPrivateRoomRecycleView = viewRoot.findViewById(AppResources.IdRes.list_message) as FlexibleRecycleView
        mPrivateRoomRecycleViewContainer = viewRoot.findViewById(AppResources.IdRes.list_message_container)
        // A tap only matters while the list is hidden. It shows the list again and, if the switch
        // is on, starts a new countdown.
        mPrivateRoomRecycleViewContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mPrivateRoomRecycleView.visibility != View.VISIBLE) {
                    mPrivateRoomRecycleView.visibility = View.VISIBLE
                    startHideCheck()
                    startMoveCheck()
                }
            }
        })

        mMessageHideSwitch = viewRoot.findViewById(AppResources.IdRes.message_hide_switch) as SwitchButton
        // 文字消息
        mPrivateRoomMultiTypeAdapter.register(TextMessageItem::class.java, TextMessageItemViewBinder())
        // 系统消息
        mPrivateRoomMultiTypeAdapter.register(SystemMessageItem::class.java, SystemMessageItemViewBinder())
        // 聊天消息
        mPrivateRoomMultiTypeAdapter.register(ChatMessageItem::class.java, ChatMessageItemViewBinder())
        // 图片消息
        val context = viewRoot.context;
        // May be null. It is passed to the binder as it is.
        val tempPicturePath: String? = PrivateRoomController.getTempPicturePath();
        mTempPictureBinder = TempPictureMsgItemViewBinder(context, tempPicturePath, dialogManager)
        mPrivateRoomMultiTypeAdapter.register(TempPictureMessageItem::class.java, mTempPictureBinder!!)

        // The adapter keeps the caller's list itself, not a copy made here.
        // updateTempPictureUploadError removes items from it through a MutableCollection cast, so
        // the caller must pass a mutable list and will see that removal.
        mPrivateRoomMultiTypeAdapter.items = chatList
        mPrivateRoomRecycleView.adapter = mPrivateRoomMultiTypeAdapter
        mPrivateRoomRecycleView.layoutManager = WrapContentLinearLayoutManager(mPrivateRoomRecycleView.context)
        mPrivateRoomRecycleView.setObserver(this)
        mMessageHideSwitch.setOnCheckedChangeListener(this)
    }

    /**
     * Posts without cancelling earlier posts. Callers that need a full fresh five seconds call
     * removeHideCheck first, as refresh does.
     */
    private fun startHideCheck() {
        if (mIsCheck) {
            mHandler.postDelaySafely(mHideRunnable, mHideDelay)
        }
    }

    private fun showMessage() {
        mPrivateRoomRecycleView.visibility = View.VISIBLE
    }

    private fun removeHideCheck() {
        mHandler.removeCallbacks(mHideRunnable)
    }

    private fun removeMoveCheck() {
    }

    private fun startMoveCheck() {
    }

    /**
     * Turning the switch off shows the list and cancels any pending hide, so the list stays
     * visible until the switch is turned on again.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        mIsCheck = isChecked
        if (mIsCheck) {
            startHideCheck()
        } else {
            showMessage()
            removeHideCheck()
        }
    }

    /**
     * Shows the list and cancels pending hides before notifying the adapter, so a new message is
     * never hidden by an older countdown. It scrolls only when the list is already at the bottom,
     * which leaves a user who is reading older messages where they are.
     */
    fun refresh() {
        showMessage()
        removeHideCheck()
        mPrivateRoomMultiTypeAdapter.notifyDataSetChanged()
        if (mPrivateRoomRecycleView.isSlideToBottom()) {
            // 到底部的时候才滚动
            moveToBottom()
        }
        startHideCheck()
    }

    fun moveToBottom() {
        // Targets the last index. For example, 10 items scroll to position 9.
        mPrivateRoomRecycleView.scrollToPosition(mPrivateRoomMultiTypeAdapter.itemCount - 1)
    }

    /**
     * Resumes the countdown only if the list is still visible when the finger lifts.
     */
    override fun onEndTouch() {
        printlnLog("onEndTouch")
        mIsTouched = false
        if (mPrivateRoomRecycleView.visibility == View.VISIBLE) {
            startMoveCheck()
            startHideCheck()
        }
    }

    override fun onKeyBoardDismiss() {
        moveToBottom()
    }

    override fun onKeyBoardShow() {

    }

    /**
     * If the list is hidden, a touch reveals it at the newest message and starts a countdown. If
     * the list is visible, pending hides are cancelled so it cannot vanish under the finger, and
     * onEndTouch restarts the countdown.
     */
    override fun onTouched() {
        printlnLog("onTouched")
        mIsTouched = true
        if (mPrivateRoomRecycleView.visibility != View.VISIBLE) {
            mPrivateRoomRecycleView.visibility = View.VISIBLE
            moveToBottom()
            startHideCheck()
        } else {
            removeMoveCheck()
            removeHideCheck()
        }
    }

    override fun onScrollStopped() {

    }

    override fun onScrolled(dx: Int, dy: Int) {

    }

    override fun onSlideToBottom() {
        removeMoveCheck()
    }

    override fun onSlideEnd(isBottom: Boolean) {

    }

    /**
     * Calling onCheckedChanged directly applies the saved state to visibility and the countdown,
     * whether or not setChecked notifies the listener.
     */
    fun restoreData(restoreData: RestoreData) {
        mIsCheck = restoreData.isCheck
        mMessageHideSwitch.setChecked(mIsCheck)
        onCheckedChanged(null, mIsCheck)
    }

    fun getRestoreData(): RestoreData {
        val restoreData = RestoreData()
        restoreData.isCheck = mIsCheck
        return restoreData
    }

    /**
     * A null or empty key returns at once. The loop scans the whole list and keeps the last match,
     * so if two items share a key only the later one is removed. The adapter is notified and the
     * failure toast shown only when a match exists.
     */
    fun updateTempPictureUploadError(key: String?) {
        if (TextUtils.isEmpty(key)) return
        val time = System.currentTimeMillis()
        val list = mPrivateRoomMultiTypeAdapter.items
        var item: TempPictureMessageItem? = null
        for (o in list) {
            item = if ((o is TempPictureMessageItem) && TextUtils.equals(o.key, key)) o else item
        }

        if (item != null) {
            (list as MutableCollection<Any?>).remove(item)
            mPrivateRoomMultiTypeAdapter.notifyDataSetChanged()
            ToastToolKit.showRes(AppResources.StringRes.str_upload_failed)
        }

        printlnLog("updateTempPictureUploadError cost ${System.currentTimeMillis() - time}")
    }

    /**
     * Every item with this key gets the new progress, and the adapter is notified once for each
     * match.
     */
    fun updateTempPictureUploadProgress(key: String?, progress: Int) {
        if (TextUtils.isEmpty(key)) return
        val time = System.currentTimeMillis()
        val list = mPrivateRoomMultiTypeAdapter.items
        for (o in list) {
            if ((o is TempPictureMessageItem) && TextUtils.equals(o.key, key)) {
                o.progress = progress
                mPrivateRoomMultiTypeAdapter.notifyDataSetChanged()
            }
        }
        printlnLog("updateTempPictureUploadProgress cost ${System.currentTimeMillis() - time}")
    }

    /**
     * Drops the binder and the observer references after releasing the list and the handler.
     */
    override fun destroy() {
        mTempPictureBinder?.destroy();
        mTempPictureBinder = null;
        mPrivateRoomRecycleView.release()
        mHandler.release()
        mPrivateRoomObserver = null
    }

    private fun printlnLog(info: String) {
        PLog.logInfo("PrivateRoomMessageView", info)
    }

    /**
     * Holds only the switch state.
     */
    class RestoreData {
        var isCheck: Boolean = false
    }

}
