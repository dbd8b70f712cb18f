/*
 * Lists the device's local songs and uploads a chosen one, then registers it as a song through
 * ApiManager.createSong. A tap on the add button asks ApiManager for an upload token.
 * onUploadTokenResult then prepares a file named from md5Name plus ".mp3" and uploads it with
 * QiNiuManager. Progress and the final outcome come back through updateMusicInfo and
 * onUploadComplete. Every view change and callback body is posted through mSafeHandler. One
 * SharedPreferences file holds two kinds of entry: the set of finished paths, and a
 * path-to-temp-file entry for each upload in flight. update() reads both to restore file names.
 */
package cybemex.project.music.adapter

import com.garteria.ThreadToolKit
import unnamed.DispatchRunnable8
import cybemex.project.music.activity.MusicLocalAddActivity
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.text.TextUtils
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.Environment
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadOptions
import com.mirezo.action.Destroyable
import java.io.File
import cybemex.project.MainApplication
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.view.RoundProgressBar
import cybemex.project.fmroom.model.FMUpLoadTokenResult
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.thirdparty.qiniu.QiNiuManager
import unnamed.LogStringUtils

/**
 * The adapter implements Destroyable so its owner can release mSafeHandler through destroy() when
 * the screen goes away.
 */
class MusicLocalAdapter(val context: Context, musicList: java.util.ArrayList<MusicInfo>) : RecyclerView.Adapter<MusicLocalAdapter.LocalMusicHolder>(), Destroyable {

    /**
     * Used both as the PLog tag and as the last argument of every logConcatFive call.
     */
    var TAG = "MUSIC_UPLOAD"
    /**
     * Every state change of a row and every upload callback body runs through postSafely on this
     * dispatcher.
     */
    var mSafeHandler = SafeCoroutineDispatcher()

    /**
     * Scans the device's songs off the main thread (DispatchRunnable8 kind 21). The list comes
     * back to the activity on the UI thread (DispatchRunnable20 kind 3), which fills this adapter.
     * Only a MusicLocalAddActivity context can receive it; any other context does nothing.
     */
    fun loadLocalMusic() {
        val activity = context as? MusicLocalAddActivity ?: return
        ThreadToolKit.runOnWorker(DispatchRunnable8(activity, 21))
    }
    /**
     * Row positions index into this list; update() replaces it as a whole rather than editing it.
     */
    private var mLocalMusicList = musicList
    /**
     * Local paths whose upload and createSong both succeeded. update() reloads it from
     * preferences, and onUploadComplete adds to it and writes it back.
     */
    var mUploadMusics = HashSet<String>()

    /**
     * The preferences file name is the user id read once, at construction. In it, the user id key
     * holds the finished-path set and each local path key holds the temp or renamed file of an
     * upload in progress.
     */
    val mSharedPreference: SharedPreferences = MainApplication.instance.getSharedPreferences(GlobalUserState.INSTANCE.getUserId(), Context.MODE_PRIVATE)

    inner class LocalMusicHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_music_name)
        val tvSize: TextView = view.findViewById(R.id.tv_music_size)
        val tvDuration: TextView = view.findViewById(R.id.tv_music_duration)
        val tvSinger: TextView = view.findViewById(R.id.tv_music_singer)
        val tvAdd: ImageView = view.findViewById(R.id.btn_add)
        val progressBar: RoundProgressBar = view.findViewById(R.id.progress)

        init {
            // A maximum of 100 matches onUploadProgress, which scales the upload fraction by 100,
            // and the fixed 100 shown for finished rows.
            progressBar.setMax(100)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalMusicHolder {
        return LocalMusicHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_music_local_music_add_item, parent, false))
    }

    /**
     * Returns the new row count. For example, if the stored set holds "/sdcard/a.mp3", the song
     * with that localPath binds as finished, showing a full bar and no add button. The set from
     * getStringSet is copied because SharedPreferences does not allow changing the instance it
     * returns.
     */
    fun update(musicList: java.util.ArrayList<MusicInfo>): Int {
        this.mLocalMusicList = musicList
        val musicSet = mSharedPreference.getStringSet(GlobalUserState.INSTANCE.getUserId(), HashSet<String>())
        this.mUploadMusics = HashSet(musicSet)
        mLocalMusicList.forEach {
            if (mUploadMusics.contains(it.localPath)) {
                it.state = MusicState.stateUploadFinish
            }
            // a file still renamed for an unfinished upload gets its original name back
            val absoluteFile = mSharedPreference.getString(it.localPath, null)
            // TextUtils.isEmpty also covers the null default, so only paths with a leftover entry
            // are renamed back. The entry is removed whatever renameTo returns.
            if (!TextUtils.isEmpty(absoluteFile)) {
                PLog.d(TAG, "reStoreFileName hit")
                val restoreFile = File(absoluteFile)
                val realFile = File(it.localPath)
                restoreFile.renameTo(realFile)
                mSharedPreference.edit().remove(it.localPath).apply()
                LogStringUtils.logConcatFive("md5:", absoluteFile, "reStoreFileName:", it.localPath, TAG)
            }
        }
        // A full refresh, since both the list and the finished states may have changed.
        notifyDataSetChanged()
        return mLocalMusicList.size
    }

    override fun onBindViewHolder(holder: LocalMusicHolder, position: Int) {
        val info = mLocalMusicList[position]
        displayMusicInfo(info, holder)
        // Finished rows get no click listener, so tapping them starts nothing.
        if (info.state == MusicState.stateUploadFinish) {
            return
        }
        // The listener captures this row's info and holder as they are at bind time.
        holder.tvAdd.setOnClickListener { view -> onAddButtonClick(info, this, holder, view) }
    }

    override fun getItemCount(): Int {
        return mLocalMusicList.size
    }

    companion object {

        @JvmStatic
        fun onAddButtonClick(info: MusicInfo, adapter: MusicLocalAdapter, holder: LocalMusicHolder, v: View) {
            // A second tap during an upload returns before another token is requested.
            if (info.state == MusicState.stateUploadIng) {
                return
            }
            // The state must be set first: updateMusicInfo reads info.state only when its posted
            // block runs, so the row then shows the bar at 0.
            info.state = MusicState.stateUploadIng
            adapter.updateMusicInfo(info, 0, holder)
            ApiManager.getMp3UploadToken { e, result -> onUploadTokenResult(adapter, info, holder, result as FMUpLoadTokenResult?, e) }
        }

        @JvmStatic
        private fun onUploadTokenResult(adapter: MusicLocalAdapter, info: MusicInfo, holder: LocalMusicHolder, result: FMUpLoadTokenResult?, e: Exception?) {
            // The token callback's work, including file preparation and starting the upload, is
            // all posted through the adapter's mSafeHandler.
            adapter.mSafeHandler.postSafely {
                if (e == null) {
                    var key: String? = null
                    // An empty key is passed on as null to QiNiuManager.
                    if (!TextUtils.isEmpty(result?.key)) {
                        key = result?.key
                    }
                    // On Android Q and later the content uri is copied into a temp file. Below Q
                    // the original file is renamed in place within its directory. A failed rename
                    // throws, which leads to the catch branch: the row is marked failed and a
                    // toast is shown.
                    val reStoreFileName = try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            FileToolKit.copyUriToTempFile(adapter.context, info.uri, FileToolKit.md5Name(info.localPath) + ".mp3")
                        } else {
                            val renameFile = FileToolKit.md5Name(info.localPath) + ".mp3"
                            val localFile = File(info.localPath)
                            val rFile = File(localFile.parent, renameFile)
                            if (!localFile.renameTo(rFile)) {
                                throw IllegalArgumentException()
                            }
                            rFile
                        }
                    } catch (e: Exception) {
                        info.state = MusicState.stateUploadFailed
                        adapter.updateMusicInfo(info, 0, holder)
                        ToastToolKit.showRes(R.string.wrong_file_to_upload)
                        return@postSafely
                    }
                    // A null file from copyUriToTempFile ends the block with no upload and no
                    // state change.
                    if (reStoreFileName == null) {
                        return@postSafely
                    }
                    // The original path is mapped to the prepared file before the upload starts,
                    // so update() can move it back if the upload never finishes.
                    adapter.mSharedPreference.edit().putString(info.localPath, reStoreFileName.absolutePath).apply()
                    LogStringUtils.logConcatFive("musicInfo.localPath:", info.localPath, "rename:", reStoreFileName.absolutePath, adapter.TAG)
                    // Uploads using the token result's key and token. UploadOptions gives a "mp3"
                    // mime type, no CRC check, progress reported to onUploadProgress and the
                    // cancellation check from isUploadCancelled.
                    QiNiuManager.UpLoadImage(reStoreFileName.absolutePath, key, result?.token, UpCompletionHandler { _, responseInfo, response ->
                        if (responseInfo.isOK) {
                            val url = response.optString("url")
                            val hash = response.optString("hash")
                            // Only a non-empty url leads to createSong, whose string result goes
                            // to onUploadComplete, with "" when it is null. With an empty url no
                            // song is created and the row state is left as it is.
                            if (!TextUtils.isEmpty(url)) {
                                ApiManager.createSong(info.author_name,
                                        info.filesize,
                                        url,
                                        info.song_name,
                                        info.timelength,
                                        hash,
                                        info.isNoMp3
                                ) { songError, s -> onUploadComplete(adapter, info, holder, s as String? ?: "", songError) }
                            }
                        } else {
                            info.state = MusicState.stateUploadFailed
                            adapter.updateMusicInfo(info, 0, holder)
                            ToastToolKit.showRes(R.string.str_fm_music_upload_failed)
                        }
                        //文件用完之后
                        val restoreFile = File(reStoreFileName.absolutePath)
                        val realFile = File(info.localPath)
                        restoreFile.renameTo(realFile)
                        adapter.mSharedPreference.edit().remove(info.localPath).apply()
                        LogStringUtils.logConcatFive("reStoreFileName:", info.localPath, "rename:", reStoreFileName.absolutePath, adapter.TAG)
                    }, UploadOptions(null, "mp3", false,
                            UpProgressHandler { progressKey, percent -> onUploadProgress(adapter, info, holder, progressKey, percent) },
                            UpCancellationSignal { isUploadCancelled() }))
                } else {
                    // The token request failed; the exception message is shown as a toast.
                    info.state = MusicState.stateUploadFailed
                    adapter.updateMusicInfo(info, 0, holder)
                    ToastToolKit.showSafe(e?.message)
                }
            }
        }

        @JvmStatic
        fun onUploadProgress(adapter: MusicLocalAdapter, info: MusicInfo, holder: LocalMusicHolder, key: String?, percent: Double) {
            // The fraction is truncated toward zero: 0.427 becomes 42, and 0.999 becomes 99.
            adapter.updateMusicInfo(info, (percent * 100).toInt(), holder)
        }

        @JvmStatic
        fun isUploadCancelled(): Boolean {
            return false
        }

        @JvmStatic
        fun onUploadComplete(adapter: MusicLocalAdapter, info: MusicInfo, holder: LocalMusicHolder, key: String, e: Exception?) {
            adapter.mSafeHandler.postSafely {
                if (e == null) {
                    info.state = MusicState.stateUploadFinish
                    adapter.updateMusicInfo(info, 100, holder)
                    // A path is only added after createSong succeeds, so a row stays re-uploadable
                    // after any failure.
                    adapter.mUploadMusics.add(info.localPath)
                    // a copy, so SharedPreferences sees a change and writes it to disk
                    adapter.mSharedPreference.edit().putStringSet(GlobalUserState.INSTANCE.getUserId(), HashSet(adapter.mUploadMusics)).apply()
                    ToastToolKit.showRes(R.string.room_upload_success)
                    ReportEventUtils.reportFMRoomUploadMusic()
                } else {
                    info.state = MusicState.stateUploadFailed
                    adapter.updateMusicInfo(info, 0, holder)
                    ToastToolKit.showSafe(e.message)
                }
            }
        }
    }

    /**
     * Redraws from the stored progress and state, so a rebound row shows where its upload stands.
     */
    private fun displayMusicInfo(info: MusicInfo, holder: LocalMusicHolder) {
        holder.tvName.text = info.song_name
        holder.tvSize.text = Formatter.formatFileSize(Environment.app, info.filesize)
        holder.tvDuration.text = FileToolKit.formatDuration(info.timelength)
        holder.tvSinger.text = info.author_name
        setMusicInfo(info.progress, holder, info.state)
    }

    @SuppressLint("SetTextI18n")
    internal fun setMusicInfo(progress: Int, holder: LocalMusicHolder, state: Int) {
        if (state == MusicState.stateUploadIng) {
            holder.progressBar.visibility = View.VISIBLE
            holder.progressBar.setProgress(progress)
            holder.tvAdd.visibility = View.INVISIBLE
        } else if (state == MusicState.stateUploadFinish) {
            holder.progressBar.visibility = View.VISIBLE
            holder.progressBar.setProgress(100)
            holder.tvAdd.visibility = View.INVISIBLE
        } else {
            holder.progressBar.visibility = View.GONE
            holder.tvAdd.visibility = View.VISIBLE
        }
    }

    internal fun updateMusicInfo(info: MusicInfo, progress: Int, holder: LocalMusicHolder) {
        mSafeHandler.postSafely {
            // Progress is kept on the MusicInfo so that onBindViewHolder can redraw the same bar
            // later.
            info.progress = progress
            setMusicInfo(progress, holder, info.state)
        }
    }

    override fun destroy() {
        // Releases the dispatcher that all row updates and upload callbacks are posted through.
        mSafeHandler.release()
    }
}
