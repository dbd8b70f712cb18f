package cybemex.project.music.activity

import com.R
import cybemex.project.music.dialog.MyMusicListDialog

/**
 * The add and delete clicks of MusicListManagerActivity moved aside unchanged: another version's
 * inline bodies (MyMusicListDialog, MusicListViewModel.delete), which exist nowhere. The activity
 * now hands MusicListManagerClickListener kinds 2 (MusicListAddActivity with the checked songs) and 3
 * (the delete confirmation, then DispatchRunnable20 kind 1), this version's bodies.
 */
abstract class MusicListManagerActivityAside : MusicListManagerActivity() {

    fun listeners() {
        addMusicListButton?.setOnClickListener {
            // At least one checked song is needed. Otherwise only a toast is shown.
            if (getCheckedSongIds().isEmpty()) {
                MusicListInfoActivity.showToast3(getString(R.string.str_no_select_song_tips))
                return@setOnClickListener
            }
            // 弹窗选择要添加的歌单
            val addDialog = MyMusicListDialog()
            addDialog.show(supportFragmentManager, MyMusicListDialog::class.java.simpleName)
        }
        deleteButton?.setOnClickListener {
            // 删除
            if (getCheckedItems().isEmpty()) {
                MusicListInfoActivity.showToast3(getString(R.string.str_no_select_song_tips))
                return@setOnClickListener
            }
            // Empty when no playlist info is present.
            val sourcePlistId = ArrayList<String>()
            viewModel.musicListInfoLiveData.d()?.let {
                sourcePlistId.add(it.plist_id.toString())
            }
            val checkedSongIds = ArrayList<String>()
            getCheckedSongIds().let {
                checkedSongIds.addAll(it)
            }
            viewModel.delete(sourcePlistId, checkedSongIds)
        }
    }
}
