/*
 * Click handler for two options in a music track's bottom sheet; which secondary constructor
 * builds it decides the option. Mode 0 opens MusicListAddActivity for the single track and passes
 * the current playlist id through the intent. Mode 1 shows a TipsDialog whose confirm action is a
 * MusicDeleteTask for the track. In both modes nothing happens when flag is false, and the option
 * sheet is dismissed after acting.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.R
import com.garteria.transport.TransportHelper
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.activity.MusicListAddActivity
import cybemex.project.music.adapter.MusicListAdapter
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.dialog.MusicOptBottomDialog
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.voice.dialog.TipsDialog

/**
 * The primary constructor is private, so mode is only ever 0 or 1, set by the two overloads below.
 */
class MusicItemClickListener private constructor(val mode: Int,
                             val flag: Boolean,
                             val viewHolder: MusicListAdapter.MusicListViewHolderNew,
                             val music: MusicInfo,
                             val adapter: MusicListAdapter,
                             val optDialog:MusicOptBottomDialog) : View.OnClickListener {

    /**
     * Parameters in the order flag, viewHolder, music, adapter, optDialog select mode 0.
     */
    constructor(flag: Boolean,
                viewHolder: MusicListAdapter.MusicListViewHolderNew,
                music: MusicInfo,
                adapter: MusicListAdapter,
                optDialog:MusicOptBottomDialog):this(0,flag,viewHolder,music,adapter,optDialog)

    /**
     * The same five parameters, in a different order, select mode 1; only their order tells the
     * two overloads apart.
     */
    constructor(flag: Boolean,
                viewHolder: MusicListAdapter.MusicListViewHolderNew,
                optDialog:MusicOptBottomDialog,
                adapter: MusicListAdapter,
                music: MusicInfo):this(1,flag,viewHolder,music,adapter,optDialog)

    override fun onClick(view: View?) {
        when(mode){
            0 ->{
                if (flag) {
                    // plistId stays 0 when the view model, its LiveData or its value is missing,
                    // or when the value is not a MusicListInfo.
                    var plistId = 0
                    val context = viewHolder.contentView.context
                    val data = listOf(music)
                    val musicInfo = adapter.viewModel?.musicListInfoLiveData?.value as? MusicListInfo
                    if (musicInfo != null) {
                        plistId = musicInfo.plist_id
                    }
                    val intent = Intent(context, MusicListAddActivity::class.java)
                    // The one-item track list is kept in TransportHelper under "FROM_LOCAL" rather
                    // than in the intent extras. It is stored before startActivity.
                    TransportHelper.putTransportable("FROM_LOCAL", data)
                    IntentDataHelper.setFromMusicListId(intent, plistId)
                    context.startActivity(intent)
                    optDialog.dismiss()
                }
            }
            else ->{
                if (flag) {
                    val dialog = TipsDialog(viewHolder.contentView.context)
                    // The confirmation text formats str_delete_music_sure with the count 1, since
                    // exactly one track is deleted.
                    dialog.setTitles(R.string.delete)
                            .setTips(MessageUtils.getString(R.string.str_delete_music_sure, 1))
                            .setConfirm(R.string.confirm, MusicDeleteTask(adapter, dialog, music))
                            .setCancel(R.string.str_cancel, DialogDismissListener(dialog, 4))
                            .show()
                    optDialog.dismiss()
                }
            }
        }
    }

}
