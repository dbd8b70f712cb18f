/*
 * Handles clicks on the recording screen's buttons, with kind choosing what happens to a
 * RecordActivity and its RecordBean. Kinds 0 to 3 discard, stop, reset or submit the recording,
 * and any other kind plays the file. Playback also rewires the screen: refresh gets a kind 0
 * listener and the record button a kind 1 listener, so those buttons then discard or stop. The
 * player, handler, binding and pending callbacks all live on the activity and are shared by every
 * kind. Kinds 0 and 1 stop the player and clear callbacks before they change the view.
 */
package unnamed

import android.net.Uri
import android.view.View
import com.garteria.FileToolKit
import com.garteria.PLog
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.cybemex.recordppt.PlayRecordPlayerListener
import com.cybemex.recordppt.R
import com.cybemex.recordppt.RecordActivity
import com.cybemex.recordppt.RecordBean
import com.cybemex.recordppt.RecordUploadManager
import com.cybemex.recordppt.StartTimerNextRunnable
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * kind picks the branch in onClick, and any value outside 0 to 3 starts playback.
 */
class RecordBeanClickListener(val activity: RecordActivity, val bean: RecordBean, val kind: Int) : View.OnClickListener {
    /**
     * Fixes kind to 3, the save-and-upload action, and takes bean and activity in the reverse
     * order of the primary constructor.
     */
    constructor(bean: RecordBean, activity: RecordActivity) : this(activity, bean, 3)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                activity.stopPlayer()
                activity.clearPendingCallbacks()
                activity.showInitState()
                // The file is deleted only after the view is reset. Kind 2 does the same two steps
                // but does not stop the player or clear callbacks.
                FileToolKit.deleteFile(bean.path)
            }
            1 -> {
                activity.stopPlayer()
                activity.clearPendingCallbacks()
                activity.showRecordedState(bean)
            }
            2 -> {
                activity.showInitState()
                FileToolKit.deleteFile(bean.path)
            }
            3 -> {
                // Passes false and 6 through as given, then finishes the activity.
                RecordUploadManager.saveAndUpload(bean, false, 6)
                activity.finish()
            }
            else -> {
                //点击播放按钮
                val path = bean.path
                // Reuses the activity's player when one exists. Otherwise it builds one and stores
                // it on the activity, so later plays and kinds 0 and 1 act on the same instance.
                val player = activity.player ?: run {
                    activity.player = (SimpleExoPlayer.Builder(activity)).build()
                    activity.player
                }
                val dataSourceFactory = DefaultDataSourceFactory(activity)
                // The recording is a local path, so it is played through a file Uri wrapped in a
                // progressive media source.
                val uri = Uri.fromFile(File(path))
                PLog.logInfo(activity.TAG, "start play, path is: " + path + ", uri is: " + uri)
                val builder = MediaItem.Builder()
                builder.setUri(uri)
                val mediaSource = (ProgressiveMediaSource.Factory(dataSourceFactory)
                        ).createMediaSource(builder.build())
                player?.let { ply ->
                    ply.setPlayWhenReady(true)
                    ply.addListener((PlayRecordPlayerListener(activity)))
                    // playWhenReady is set before the source is attached and prepared, so playback
                    // starts by itself once the file is loaded.
                    ply.setMediaSource(mediaSource)
                    ply.prepare()
                }
                // Callbacks are cleared here, before the new countdown is posted below.
                activity.clearPendingCallbacks()

                activity.binding.tvTitleDes.setVisibility(View.INVISIBLE)
                activity.binding.tvTitleDes2.setVisibility((View.INVISIBLE))
                activity.binding.tvSeconds.setVisibility((View.INVISIBLE))
                activity.binding.tvTips2.setTextColor(
                    activity.resources.getColor(R.color.color_record_txt_record)
                )
                // Shows the full length followed by two apostrophes, so a 12-second recording
                // reads 12''. This same TextView is handed to the countdown runnable.
                activity.binding.tvTips2.setText(bean.length.toString() + "''")
                val length = bean.length
                val textView =
                    activity.binding.tvTips2
                val task = EventDispatchTask3(3, activity, bean)
                // The IntRef is a mutable box seeded with the length, so whoever holds it can
                // change the count between runs.
                val ref = Ref.IntRef()
                ref.element = length
                val next = StartTimerNextRunnable(true, ref, length, activity, task, textView)
                // The first tick is posted with a delay of 1000, in step with the per-second text.
                activity.handler.postDelaySafely(next, 1000)

                activity.binding.ivRefresh.setVisibility(View.VISIBLE)
                // While playing, refresh acts as kind 0: it stops playback, resets the screen and
                // deletes the file.
                activity.binding.ivRefresh.setOnClickListener(RecordBeanClickListener(activity, bean, 0))

                activity.binding.ivSubmit.setVisibility(View.VISIBLE)

                activity.binding.ivRecord.setImageResource(R.drawable.ic_stop)
                // The record button shows a stop icon and acts as kind 1, which stops playback and
                // returns to the recorded state.
                activity.binding.ivRecord.setOnClickListener(RecordBeanClickListener(activity, bean, 1))
            }
        }
    }
}
