/*
 * Holds static helpers for music rows and for song deletion. bindItem() fills a MusicListAdapter
 * row from a MusicInfo. The host fragment's tag decides the author text, the second-action icon,
 * and whether the upload-only ellipsis and status tag appear. The song's MusicState decides
 * whether the first action offers download, post or nothing. deleteMusic() removes a song's
 * database row, its files and its data-entity entry, then walks the shared MusicStock lists so
 * that no cached copy still claims a download.
 */
package cybemex.project.music.adapter

import android.text.TextUtils
import android.view.View

import com.R
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit

import kotlinx.coroutines.ExperimentalCoroutinesApi

import cybemex.project.MainApplication
import cybemex.project.common.db.MusicInfoDaoHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.concrete.MusicState

import unnamed.AdapterClickListener
import unnamed.MultiModeTouchListener
import unnamed.MusicItemTouchListener
import unnamed.MusicItemOptionsTouchListener
import unnamed.SingletonProvider

@ExperimentalCoroutinesApi
class MusicAdapterItemHelper {

    companion object {

        @JvmStatic
        fun bindItem(holder: MusicListAdapter.MusicListViewHolderNew, musicInfo: MusicInfo, position: Int, fragmentTag: String?, musicOnTouchListener: MusicItemOptionsTouchListener?, mHandler: SafeHandler) {
            holder.tvName.text = musicInfo.song_name
            holder.tvSize.text = musicInfo.sizeDes + " - " + musicInfo.formatTime
            // Shared-music rows name the uploader by user_name, and an empty user_name falls
            // through to the next branch. Example: tag "MusicSecondShareMusicFragment" with an
            // empty user_name shows the upload-name string filled with author_name. Tag
            // "MusicStockFragment" shows author_name as it is.
            if (TextUtils.equals(fragmentTag, "MusicSecondShareMusicFragment") && !TextUtils.isEmpty(musicInfo.user_name)) {
                holder.tvAuthor.text = MessageUtils.getString(R.string.str_upload_name, musicInfo.user_name)
            } else {
                if (TextUtils.equals(fragmentTag, "MusicSecondShareMusicFragment") || TextUtils.equals(fragmentTag, "MusicSecondSquareVoiceFragment") || TextUtils.equals(fragmentTag, "MusicSecondAlbumFragment")) {
                    holder.tvAuthor.text = MessageUtils.getString(R.string.str_upload_name, musicInfo.author_name)
                } else {
                    holder.tvAuthor.text = musicInfo.author_name
                }
            }

            holder.progress.progress = musicInfo.progress

            PicassoUtils.loadThumbnail(holder.ivHead.context, musicInfo.img, holder.ivHead, R.mipmap.ico_fm_default_music)

            when {
                // Five fragment tags get the add icon; any other tag, null included, gets the more
                // icon.
                TextUtils.equals(fragmentTag, "MusicSecondShareMusicFragment") || TextUtils.equals(fragmentTag, "MusicSecondSquareVoiceFragment") || TextUtils.equals(fragmentTag, "MusicSecondAlbumFragment") || TextUtils.equals(fragmentTag, "MusicStockFragment") || TextUtils.equals(fragmentTag, "MusicSecondUploadFragment") -> holder.secondAction.setImageResource(R.drawable.ico_music_add)
                else -> holder.secondAction.setImageResource(R.drawable.ico_music_more)
            }
            // A null listener clears any touch listener left from an earlier binding.
            holder.secondAction.setOnTouchListener(musicOnTouchListener)

            // Only one branch runs. A state that matches none of them leaves progress and
            // firstAction as the holder last had them.
            val state = musicInfo.state
            if (state == MusicState.stateDownNon) {
                holder.progress.visibility = View.GONE
                holder.firstAction.visibility = View.VISIBLE
                holder.firstAction.setImageResource(R.drawable.ico_music_download)
                holder.firstAction.setOnTouchListener(MusicItemTouchListener(mHandler, musicInfo, position, fragmentTag, holder))
            } else if (state == MusicState.stateDownWait) {
                holder.progress.visibility = View.VISIBLE
                holder.firstAction.visibility = View.INVISIBLE
            } else if (state == MusicState.stateDownIng) {
                holder.progress.visibility = View.VISIBLE
                holder.firstAction.visibility = View.INVISIBLE
            } else if (state == MusicState.stateDownFinish) {
                holder.progress.visibility = View.GONE
                holder.firstAction.visibility = View.VISIBLE
                holder.firstAction.setImageResource(R.drawable.ico_music_post)
                holder.firstAction.setOnTouchListener(MultiModeTouchListener(mHandler, musicInfo, position))
            } else if (state == MusicState.stateDownRanked) {
                showPostedState(holder)
            } else if (state == MusicState.statePlayIng) {
                showPostedState(holder)
            } else if (state == MusicState.statePlayPause) {
                showPostedState(holder)
            } else if (state == MusicState.statePlayStop) {
                showPostedState(holder)
            }

            // Only the upload list shows the ellipsis menu and the public/private status tag;
            // every other list hides both.
            if (TextUtils.equals(fragmentTag, "MusicSecondUploadFragment")) {
                holder.ivEllipsis.visibility = View.VISIBLE
                holder.ivStatusTag.visibility = if (musicInfo.share != null) View.VISIBLE else View.INVISIBLE
                holder.ivEllipsis.setOnClickListener(AdapterClickListener(holder, musicInfo, position, 7))
                // A null share hides the tag, so a recycled view does not show an earlier row's
                // status.
                musicInfo.share?.apply {
                    if (status) {
                        holder.ivStatusTag.setBackgroundResource(R.drawable.drawable_music_public)
                        holder.ivStatusTag.setText(R.string.str_fm_change_song_public)
                    } else {
                        holder.ivStatusTag.setBackgroundResource(R.drawable.drawable_music_private)
                        holder.ivStatusTag.setText(R.string.str_fm_change_song_private)
                    }
                }
            } else {
                holder.ivEllipsis.visibility = View.GONE
                holder.ivStatusTag.visibility = View.INVISIBLE
            }
        }

        @JvmStatic
        private fun showPostedState(mlvhn: MusicListAdapter.MusicListViewHolderNew) {
            mlvhn.progress.visibility = View.GONE
            mlvhn.firstAction.visibility = View.VISIBLE
            mlvhn.firstAction.setImageResource(R.drawable.ico_music_posted)
            mlvhn.firstAction.setOnClickListener(null)
            mlvhn.firstAction.setOnTouchListener(null)
        }

        @JvmField
        val daoHelperLazy = lazy(SingletonProvider(4))

        @JvmStatic
        fun deleteMusic(info: MusicInfo) {
            // Songs that are playing, paused or ranked are refused with a toast; every other
            // state, statePlayStop included, may be deleted.
            if ((info.state != MusicState.statePlayIng) && (info.state != MusicState.statePlayPause) && (info.state != MusicState.stateDownRanked)) {
                (daoHelperLazy.value as MusicInfoDaoHelper?)?.apply {
                    // The database row, both files located by play_url, and the data-entity record
                    // keyed by obtainOnlyId() are removed before the in-memory lists are touched.
                    delete(info)
                    FileToolKit.deleteFMFile(info.play_url)
                    MainApplication.getInstance().musicDataEntityHelper.delete(info.obtainOnlyId())
                    FileToolKit.deleteKTVFile(info.play_url)
                    try {
                        // reset every cached copy of the song back to "not downloaded"
                        for (data in MusicStock.errorList) {
                            // Matching is by obtainOnlyId(), not by object identity, so separate
                            // MusicInfo objects for the same song are all reset.
                            if (TextUtils.equals(data.obtainOnlyId(), info.obtainOnlyId())) {
                                data.state = MusicState.stateDownNon
                                data.progress = 0
                            }
                        }
                        for (data in MusicStock.readyList) {
                            if (TextUtils.equals(data.obtainOnlyId(), info.obtainOnlyId())) {
                                data.state = MusicState.stateDownNon
                                data.progress = 0
                            }
                        }
                        for (data in MusicStock.loadingList) {
                            if (TextUtils.equals(data.obtainOnlyId(), info.obtainOnlyId())) {
                                data.state = MusicState.stateDownNon
                                data.progress = 0
                            }
                        }
                        for (data in MusicStock.completedList) {
                            if (TextUtils.equals(data.obtainOnlyId(), info.obtainOnlyId())) {
                                data.state = MusicState.stateDownNon
                                data.progress = 0
                            }
                        }
                        for (data in MusicStock.pausedList) {
                            if (TextUtils.equals(data.obtainOnlyId(), info.obtainOnlyId())) {
                                data.state = MusicState.stateDownNon
                                data.progress = 0
                            }
                        }
                        // Matches are gathered first and removed with a single removeAll
                        // afterwards, because removing from a list while a for loop walks it can
                        // throw ConcurrentModificationException.
                        ArrayList<MusicInfo>().run {
                            for (music in MusicStock.downloadList) {
                                if (TextUtils.equals(music.obtainOnlyId(), info.obtainOnlyId())) {
                                    this.add(music)
                                }
                            }
                            MusicStock.downloadList.removeAll(this)
                        }
                        // getDownLoadList() is scanned and trimmed while holding its own lock.
                        synchronized(MusicStock.getDownLoadList()) {
                            ArrayList<MusicInfo>().run {
                                for (music in MusicStock.getDownLoadList()) {
                                    if (TextUtils.equals(music.obtainOnlyId(), info.obtainOnlyId())) {
                                        this.add(music)
                                    }
                                }
                                MusicStock.getDownLoadList().removeAll(this)
                            }
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    PLog.debug("MusicAdapterItemHelper", "delete music ${info.song_name} successfully")
                }
            } else {
                // Nothing is deleted in this branch.
                ToastToolKit.showRes(R.string.str_delete_music_err)
            }
        }
    }
}
