/*
 * Runs one tick of lyric playback: it picks a progress value, moves the lyric view and the
 * optional lyrics dialog to it, and updates the countdown text. The tick position lives in a
 * shared Ref.LongRef that every call advances by the displayer's timeInterval, so calls on the
 * same reference must run one after another. Once progress passes MusicCompanyConfig.timeLength, a
 * qualifying user sends a stop-sing message and cancels and clears the displayer's timer task.
 */
package cybemex.project.music.musiccompany.concrete

import android.text.TextUtils
import kotlin.jvm.internal.Ref
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.music.musiccompany.model.PrepareSingBean
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager
import cybemex.project.voice.utils.PositionHelper
import unnamed.TextBuildUtils
import unnamed.LogStringUtils

class LoopLyricRunLambda(private val currentPosition: Ref.LongRef, private val displayer: MusicPlayerDisplayer) {
    operator fun invoke() {
        // singers and RTC listeners follow the player position unless it has not started yet
        val progress =
            if (!PositionHelper.isSinger() && !OrbitEngineManager.INSTANCE.isRtc()) currentPosition.element
            else if (MusicCompanyManager.getInstance().getCurrentPosition() == 0L) currentPosition.element
            else MusicCompanyManager.getInstance().getCurrentPosition()
        displayer.lyricView.seekLrcToTime(progress)
        // The dialog gets the same progress as the main lyric view.
        displayer.ktvLyricsDialog?.seekLrcToTime(progress)
        displayer.mProgress = progress.toInt()

        // Progress equal to timeLength still counts as playing. For example, timeLength 180000 and
        // progress 179000 show the remaining 1000, formatted by getFormatTime.
        if (progress <= MusicCompanyConfig.timeLength) {
            displayer.tvCurrentProgress.text = displayer.getFormatTime(MusicCompanyConfig.timeLength - progress)
            // The values from here to the log call only build a diagnostic line and change no
            // state.
            val timeLength = MusicCompanyConfig.timeLength
            val position = currentPosition.element
            val startTime = MusicCompanyConfig.startTime
            val playerPosition = MusicCompanyManager.getInstance().getCurrentPosition()
            val tvCurrentProgress = displayer.getFormatTime(MusicCompanyConfig.timeLength - progress)
            val builder = TextBuildUtils.newBuilderWithLong(timeLength, "timeLength", "----progress")
            builder.append(progress)
            TextBuildUtils.appendWithLong(builder, "----currentPosition", position, "----startTime")
            builder.append(startTime)
            TextBuildUtils.appendWithLong(
                builder,
                "----getCurrentPosition()",
                playerPosition,
                " ---- tvCurrentProgress.text"
            )
            LogStringUtils.appendAndLog(builder, tvCurrentProgress, "getCurrentPosition")
        } else {
            // In chorus mode, either of the first two bookers may stop the song; in any other
            // mode, only a singer does.
            if (TextUtils.equals(MusicCompanyConfig.book_type, "chorus")) {
                val users: List<PrepareSingBean.PrepareSongUser>? =
                    MusicCompanyConfig.bookers
                // With a null or empty booker list, this client sends no stop.
                if (users != null && users.size >= 1) {
                    val user1: PrepareSingBean.PrepareSongUser =
                        MusicCompanyConfig.bookers.get(0)
                    // With a single booker, user2 stays null and only user1 is checked.
                    val user2: PrepareSingBean.PrepareSongUser? =
                        if (users.size > 1) MusicCompanyConfig.bookers.get(1) else null
                    if (PositionHelper.isSelf(user1.user_id) || (user2 != null && PositionHelper.isSelf(
                            user2.user_id
                        ))
                    ) {
                        // The flag is raised before sendStopSing, so it is already set when the
                        // stop message goes out.
                        MusicCompanyConfig.isInitiative = true
                        MusicSocketHelper.sendStopSing()
                        displayer.timerTask?.cancel()
                        // Clearing the field after cancelling makes later ?.cancel calls skip it.
                        displayer.timerTask = null
                    }
                }
            } else {
                if (PositionHelper.isSinger()) {
                    MusicCompanyConfig.isInitiative = true
                    MusicSocketHelper.sendStopSing()
                    displayer.timerTask?.cancel()
                    displayer.timerTask = null
                }
            }
        }
        // The position advances on every path, including after a stop. For example, 2000 plus a
        // timeInterval of 100 gives 2100 for the next tick.
        currentPosition.element = currentPosition.element + displayer.timeInterval;

    }
}
