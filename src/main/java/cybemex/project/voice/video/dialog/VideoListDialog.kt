/*
 * Shows a full-screen list of the room's videos taken from VoiceRoomDataSourceManager, with a
 * title that shows the count against videoLimit. Construction runs initView, then initWindow, then
 * initListener. initListener only changes visibility on the add and clear views found in initView.
 * The list is reloaded when the dialog attaches to a window and whenever refreshVideoInFo is
 * called; an empty list dismisses the dialog instead. Only the room master sees the add and clear
 * controls. Clearing asks for confirmation through a TipsDialog, whose confirm path sends server
 * actions and closes both dialogs.
 */
package cybemex.project.voice.video.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.ServerVideoAnimation
import cybemex.project.voice.video.adapter.VideoListAdapter

import unnamed.CommonHelper
import unnamed.MessageFormatUtil

class VideoListDialog(mContext: Context, private val videoLimit: Int) : SafeDialog(mContext, R.style.DarkDialogAllowDismiss) {

    private val mContext = mContext

    private var callback: (() -> Unit)? = null
    /**
     * Created on first access, which happens when initView assigns it to the RecyclerView.
     */
    private val mAdapter: VideoListAdapter by lazy {
        createAdapter()
    }

    private var mRecyclerView: RecyclerView? = null



    private var addList: View? = null
    private var livLitter: View? = null
    private var title : TextView? = null


    /**
     * A null position is ignored; the Long is narrowed with toInt before scrolling, and any
     * exception is printed rather than thrown.
     */
    fun initData(position: Long?){
        try {
            if (position != null) {
                mRecyclerView?.scrollToPosition(position.toInt())
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }
    /**
     * initListener depends on the views bound in initView, so this order must be kept.
     */
    init {
        initView()
        initWindow()
        initListener()
    }


    private fun initView() {

        val contentView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_video_list, null, true, true)
        contentView.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        setContentView(contentView)



        // apply returns the RecyclerView, so the field stays null if the layout has no such id.
        mRecyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = WrapContentLinearLayoutManager(context)
            adapter = mAdapter
        }

        addList = contentView.findViewById<View>(R.id.add_list)
        // The callback runs before dismiss, so it still sees this dialog open.
        addList?.setOnClickListener {
            callback?.invoke()
            dismiss()
        }

        title = contentView.findViewById<TextView>(R.id.title)
        contentView.findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }

        livLitter = contentView.findViewById<View>(R.id.liv_litter)
        livLitter?.setOnClickListener {
            val dialog = TipsDialog(context)
            dialog.setTitle(MessageUtils.getString(R.string.str_clear_the_video))
            // This list dialog is passed along so that confirming also closes it, not just the
            // tips dialog.
            dialog.setConfirm(R.string.confirm){ onTipsConfirm(dialog, this) }
            dialog.setCancel(R.string.str_cancel){
                dismissTips(dialog)
            }
            dialog.show()

        }

        // Runs during construction, so an empty video list dismisses the dialog before it is
        // shown.
        refreshVideoInFo()

    }

     fun initListener() {
           // Master status is read once at construction; later role changes do not update these
           // views.
           if( VoiceRoomDataSourceManager.getInstance().selfIsMaster()){
               addList?.visibility = View.VISIBLE
               livLitter?.visibility = View.VISIBLE
           }else{
               addList?.visibility = View.GONE
               livLitter?.visibility = View.GONE
           }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reloads the items each time the dialog is attached, but does not update the title count.
        mAdapter.items = VoiceRoomDataSourceManager.getInstance().getVieoInfo()
        mAdapter.notifyDataSetChanged()
    }

    public fun refreshVideoInFo(){
        // Reads the list twice; when it has items, the adapter gets a fresh reference and the
        // title is recomputed from the same source.
        if(VoiceRoomDataSourceManager.getInstance().getVieoInfo().size == 0){
            dismiss()
        }else{
            mAdapter.items = VoiceRoomDataSourceManager.getInstance().getVieoInfo()
            mAdapter.notifyDataSetChanged()
            setTitleSize()
        }

    }

    private fun initWindow() {
        val attributes = window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = attributes
    }


    override fun release() {

    }

    fun setCallBack(callback: () -> Unit) {
        this.callback = callback
    }

    fun setVideoId(videoId: String?, position: Int){
        // A null id leaves the previously playing id in the adapter.
        if(videoId != null){
            mAdapter.playingVideoId = videoId!!
        }
        mAdapter.notifyDataSetChanged()
        mAdapter.selectedPosition = position
    }

    fun setTitleSize(){
        // Passes the current count, videoLimit and "/" to MessageFormatUtil.concatIntStringInt,
        // and the result fills the str_video_list format string.
        title?.text = MessageUtils.getString(R.string.str_video_list, MessageFormatUtil.concatIntStringInt(VoiceRoomDataSourceManager.getInstance().getVieoInfo().size, videoLimit,"/"))
    }

    companion object {
        /**
         * Static so the tips dialog's cancel lambda does not need this list dialog.
         */
        @JvmStatic
        fun dismissTips(dialog: TipsDialog) {
            dialog.dismiss()
        }

        /** The video list's adapter. Also the target of the unnamed SingletonProvider kind 27. */
        @JvmStatic
        fun createAdapter(): VideoListAdapter {
            return VideoListAdapter().apply {
                playingVideoId = ""
            }
        }

        /**
         * The clear-list confirmation: the current video is closed before the list is cleared,
         * then both dialogs are dismissed. Also the target of the unnamed MultiTaskRunnable kind 9.
         */
        @JvmStatic
        fun onTipsConfirm(dialog: TipsDialog?, listDialog: VideoListDialog?) {
            ServerVideoAnimation.sendVideoAction("tv_close_video")
            ServerVideoAnimation.sendVideoAction("tv_clear_list")
            // Both dialogs are nullable and are skipped when null.
            dialog?.dismiss()
            listDialog?.dismiss()
        }
    }
}
