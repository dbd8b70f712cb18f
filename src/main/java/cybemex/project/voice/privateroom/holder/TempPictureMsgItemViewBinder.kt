/*
 * Binds burn-after-reading picture messages in a list and counts down how long each picture can
 * still be opened. onBindViewHolder fills in the sender's name, avatar and image. It then chooses
 * between showing upload progress and starting the holder's countdown. Each holder owns one
 * CountDownTimerRunnable that re-posts itself every second through the binder's shared
 * SafeHandler. Each tick rewrites the remaining-seconds text and switches the click listener
 * between opening the picture dialog and nothing. Because holders are recycled, binding cancels
 * the holder's pending tick before the new item restarts it.
 */
package cybemex.project.voice.privateroom.holder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.garteria.PicassoUtils
import com.app.R
import com.mirezo.action.Destroyable
import de.hdodenhof.circleimageview.CircleImageView
import me.drakeet.multitype.ItemViewBinder
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.tool.DialogManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.view.VipNameItemAdapterView
import cybemex.project.voice.privateroom.PrivateRoomTempPictureDialog
import cybemex.project.voice.privateroom.model.TempPictureMessageItem

/*
* 房间内的阅后即焚，即临时图片的独立Item展示
* */
class TempPictureMsgItemViewBinder(private var mContext: Context,
                                   private var mDialogType: String?,
                                   private var mDialogManager: DialogManager?) :
        ItemViewBinder<TempPictureMessageItem, TempPictureMsgItemViewBinder.TempPictureMsgViewHolder>(),
        Destroyable {

    companion object {
        val TAG = "TempPictureItem"
    }

    /**
     * Shared by every holder's countdown and by HideProgressRunnable; callbacks are removed per
     * runnable, so one row's cancel leaves the others running.
     */
    private val mSafeHandler = SafeHandler()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TempPictureMsgItemViewBinder.TempPictureMsgViewHolder {
        val view = inflater.inflate(R.layout.layout_private_room_temp_picutre_msg, parent, false);
        return TempPictureMsgViewHolder(view, mSafeHandler)
    }

    override fun onBindViewHolder(holder: TempPictureMsgViewHolder, item: TempPictureMessageItem) {
        // A recycled holder may still have a tick queued for its previous item; without this, two
        // countdowns would write into the same row.
        mSafeHandler.removeCallbacks(holder.mCountDownTimerRunnable)
        holder.mCountDownTimerRunnable.forcefinish()
        holder.enableClick = View.OnClickListener {
            // The duration is stored in milliseconds, so the dialog gets whole seconds, e.g. 15000
            // becomes 15.
            var showDialog = PrivateRoomTempPictureDialog(mContext, item.getImageUrl(), (item.getDuration() / 1000).toInt(), false)
            mDialogManager?.putAndShow(mDialogType, showDialog)
        }
        holder.unEnableClick = null
        holder.name.setText(item.getUserName())
        holder.name.handleVipInfo(item.getVipInfo())
        PicassoUtils.loadWithPlaceholder(holder.position.context, item.getUserAvatar(), 150, 150, holder.position, R.drawable.default_head)
        // For the sender's own upload, the progress value acts as a state: below 100 means
        // uploading, 100 means just finished, and above 100 means completion was already handled.
        if (item.isSelf()) {
            //说明上传的是自己
            if (item.getProgress() == 100) {
                //进度百分之百了
                item.setProgress(item.getProgress() + 1)
                holder.progress.progress = 100
                // The countdown for your own picture starts from the server time when the upload
                // finished.
                item.setStartTime(RoomSocketEngineHelper.serverTime())
                holder.mCountDownTimerRunnable.updateItem(item)
                // The delay leaves the full bar visible briefly before it is hidden.
                mSafeHandler.postDelaySafely(HideProgressRunnable(holder), 100)
            } else if (item.getProgress() < 100) {
                holder.progress.visibility = View.VISIBLE
                // While uploading, clicks are cleared so the picture cannot be opened, and the
                // text shows the full duration.
                holder.click.setOnClickListener(holder.unEnableClick)
                holder.message.text = MessageUtils.getString(R.string.str_private_room_temp_picture_msg_text, (item.getDuration() / 1000).toString())
                holder.progress.progress = item.getProgress()
            } else {
                holder.mCountDownTimerRunnable.updateItem(item)
                holder.progress.visibility = View.GONE
            }
        } else {
            // Pictures from other users never show progress; their countdown runs from the item's
            // own start time.
            holder.progress.visibility = View.GONE
            holder.mCountDownTimerRunnable.updateItem(item)
        }
        PicassoUtils.loadWithPlaceholder(holder.image.context, item.getImageUrl(), 150, 150, holder.image, R.drawable.ico_private_room_toolbox_sendimage)
    }

    /**
     * Drops the dialog manager and releases the shared handler used by every holder's countdown.
     */
    override fun destroy() {
        mDialogManager = null
        mSafeHandler.release()
    }

    class TempPictureMsgViewHolder : RecyclerView.ViewHolder, Destroyable {
        //  点击查看
        lateinit var click: View;
        // 剩余秒钟提示文字
        lateinit var message: TextView
        //  昵称
        lateinit var name: VipNameItemAdapterView
        //  头像
        lateinit var position: CircleImageView
        //  阅后即焚图
        lateinit var image: ImageView
        //  进度条
        lateinit var progress: ProgressBar
        // 当查看时，点击事件
        var enableClick: View.OnClickListener? = null
        //  当过期或者查看后，则点击无效
        var unEnableClick: View.OnClickListener? = null
        //  定时器Runnable
        lateinit var mCountDownTimerRunnable: CountDownTimerRunnable

        constructor(itemView: View?, safeHandler: SafeHandler) : super(itemView!!) {
            click = itemView!!.findViewById(R.id.id_click);
            message = itemView.findViewById(R.id.tv_item_msg) as TextView
            name = itemView.findViewById(R.id.tv_item_name) as VipNameItemAdapterView
            position = itemView.findViewById(R.id.iv_item_position) as CircleImageView
            image = itemView.findViewById(R.id.temp) as ImageView
            progress = itemView.findViewById(R.id.upload_progress) as ProgressBar
            // A max of 100 matches the percent values stored in the item.
            progress.max = 100
            mCountDownTimerRunnable = CountDownTimerRunnable(this, safeHandler)
        }

        override fun destroy() {
        }
    }

    /**
     * Per-holder countdown that calls run() once on updateItem, then re-posts itself every second
     * until the remaining time reaches zero.
     */
    class CountDownTimerRunnable : Runnable {

        private var mHolder: TempPictureMsgViewHolder? = null
        private var mRealTime: Long = 0
        private var mItem: TempPictureMessageItem? = null
        private var mSafeHandler: SafeHandler? = null

        constructor(holder: TempPictureMsgViewHolder, safeHandler: SafeHandler) {
            this.mHolder = holder
            this.mSafeHandler = safeHandler
        }

        fun updateItem(item: TempPictureMessageItem?) {
            try {
                if (item == null) {
                    return
                }
                mItem = item
                updateTimer()
            } catch (e: Exception) {
                clearMessage()
            }
        }

        private fun updateTimer() {
            try {
                val now = RoomSocketEngineHelper.serverTime()
                // Remaining milliseconds are computed against server time, e.g. duration 10000,
                // start 5000 and now 8000 give 7000.
                mRealTime = mItem!!.getDuration() + mItem!!.getStartTime() - now
                // Calling run() directly shows the text at once instead of after a one-second
                // delay.
                run()
            } catch (e: Exception) {
                clearMessage()
            }
        }

        /**
         * Used when computing the timer throws: it stops ticking, shows the expired text and
         * disables clicks.
         */
        fun clearMessage() {
            mSafeHandler?.removeCallbacks(this)
            mHolder?.message?.setText(MessageUtils.getString(R.string.str_private_room_temp_picture_msg_text_crash));
            mHolder?.click?.setOnClickListener(mHolder?.unEnableClick)
        }

        fun forcefinish() {
            // This only blanks the text; the binder removes the pending callback itself just
            // before calling it.
            mHolder?.message?.setText("");
        }

        override fun run() {
            // Rounding up keeps a partial second visible, e.g. 6500 shows 7 and 500 shows 1, while
            // 0 or a negative value counts as expired.
            val second = Math.ceil(mRealTime / 1000.0).toInt()
            if (second > 0) {
                mHolder?.message?.setText(MessageUtils.getString(R.string.str_private_room_temp_picture_msg_text, second.toString()));
                mHolder?.click?.setOnClickListener(mHolder?.enableClick)
                // Each tick subtracts one second locally instead of reading server time again.
                mRealTime -= 1000
                mSafeHandler?.postDelaySafely(this, 1000)
            } else {
                // No re-post here, so the chain of ticks ends once the time has run out.
                mHolder?.message?.setText(MessageUtils.getString(R.string.str_private_room_temp_picture_msg_text_crash));
                mHolder?.click?.setOnClickListener(mHolder?.unEnableClick)
            }
        }
    }
}
