package unnamed

import android.os.Bundle
import com.R
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.codeless.CodelessLoggingEventListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.util.ConditionVariable
import cybemex.project.chat.ConversationsManager
import cybemex.project.chat.bean.ConversationMsg
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.event.ReEdit
import cybemex.project.chat.view.ConversationViewManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.action.BountyInFo
import cybemex.project.hig.bounty.fragment.BountyTournamentFragment
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import android.media.AudioTrack
import android.view.View

/**
 * Cases 1, 10 and 15-18 of DispatchRunnable5 and its fallback, moved aside unchanged: no caller
 * constructs these caseIds (callers pass 0, 2-8, 11-13 and 19-27), and their bodies read members
 * that exist nowhere in the program: another version of BountyTournamentFragment and its room
 * context (1), Facebook's internal logger members (10), message members of ConversationViewManager
 * and ConversationsManager (15-18), and ExoPlayer's shrunk audio-sink internals (the fallback).
 */
object DispatchRunnable5Aside {
    fun case1(caseId: Int, firstArg: Any?, secondArg: Any?) {
        when (caseId) {
            1 -> {
                val info = firstArg as BountyInFo?
                val self = secondArg as BountyTournamentFragment
                val adapter = self.knockoutAdapter
                // A null info does nothing, and game_status values without a branch here (2, 8,
                // 10, 12, 18 and up) leave the views as they are.
                if (info != null) when (info.game_status) {
                    0 -> {
                        self.rankContainer?.visibility = View.VISIBLE
                        self.knockoutContainer?.visibility = View.GONE
                        // The list is emptied before it is refilled from the ranking map, so
                        // repeated status updates do not stack duplicate rows.
                        self.rompetitionsAdapter.submitList(listOf<TableInfoChampionshipsBean>())
                        // Only the map's values are read, so the key type in this unchecked cast
                        // is never checked at runtime.
                        val map = self.roomContext?.rankingLiveData?.value as Map<Int, TableInfoChampionshipsBean>?
                        map?.let {
                            for (enrty in it) {
                                self.rompetitionsAdapter.add(enrty.value)
                                self.rompetitionsAdapter.notifyDataSetChanged()
                            }
                        }
                        self.placeholderView?.visibility = View.GONE
                        self.waitingView?.visibility = View.GONE
                        if (info.isAllStart) {
                            self.startTimeView?.visibility = View.GONE
                            self.skyImage?.visibility = View.GONE
                            self?.roundText?.visibility = View.VISIBLE
                            self?.roundText?.text = MessageUtils.getString(R.string.str_bounty_points_race)
                            self.startCountdown(R.string.str_bounty_await_game_start, info.time_len.WAIT)
                        } else {
                            // Before the start time the countdown runs for the remaining gap, in
                            // the same units as both fields; start_time 1000 and system_time 940
                            // give 60.
                            if (info.start_time > info.system_time) {
                                self.startCountdown(R.string.str_bounty_await_game_start, info.start_time - info.system_time)
                                self.startTimeView?.visibility = View.VISIBLE
                                self.skyImage?.visibility = View.VISIBLE
                            } else {
                                // Once the start time has passed but not everyone has started, the
                                // status text is set and no countdown is started.
                                self?.statusText?.text = MessageUtils.getString(R.string.str_bounty_wait_game_start)
                            }
                        }
                    }

                    1 -> {
                        self.rankContainer?.visibility = View.VISIBLE
                        self.knockoutContainer?.visibility = View.GONE
                        self.placeholderView?.visibility = View.GONE
                        self.startTimeView?.visibility = View.GONE
                        self.skyImage?.visibility = View.GONE
                        self.waitingView?.visibility = View.GONE
                        // This state shows no countdown, so the running task is cancelled and its
                        // reference dropped.
                        self.countDownTask?.cancelTask()
                        self.countDownTask = null
                        self?.statusText?.text = MessageUtils.getString(R.string.str_bounty_game_progress)
                        self?.roundText?.visibility = View.VISIBLE
                        self?.roundText?.text = MessageUtils.getString(R.string.str_bounty_round_matchup, info.now_round)
                    }

                    3, 4 -> {
                        self.rankContainer?.visibility = View.GONE
                        self.knockoutContainer?.visibility = View.VISIBLE
                        // The adapter keeps this status; the 13/14 branch reads it back to decide
                        // whether to submit the ranking list.
                        adapter.cachedStatus = info.game_status
                        self.startTimeView?.visibility = View.GONE
                        self.skyImage?.visibility = View.GONE
                        self.placeholderView?.visibility = View.GONE
                        self.countDownTask?.cancelTask()
                        self.countDownTask = null
                        self?.statusText?.text = MessageUtils.getString(R.string.str_bounty_game_progress)
                        self?.roundText?.visibility = View.VISIBLE
                        self?.roundText?.text = BountyTournamentFragment.gameStatusLabel(info.game_status)
                        self.showMatchup(info)
                    }

                    5, 6, 7 -> {
                        self.rankContainer?.visibility = View.GONE
                        self.knockoutContainer?.visibility = View.GONE
                        self.startTimeView?.visibility = View.GONE
                        self.skyImage?.visibility = View.GONE
                        self.placeholderView?.visibility = View.VISIBLE
                        self.countDownTask?.cancelTask()
                        self.countDownTask = null
                        self?.statusText?.text = MessageUtils.getString(R.string.str_bounty_game_progress)
                        self?.roundText?.visibility = View.VISIBLE
                        self?.roundText?.text = BountyTournamentFragment.gameStatusLabel(info.game_status)
                        self.showMatchup(info)
                    }

                    // Unlike the other end states, this branch leaves knockoutContainer's
                    // visibility unchanged.
                    9 -> {
                        val skyImage = self.skyImage
                        self.rankContainer?.visibility = View.GONE
                        self.startTimeView?.visibility = View.GONE
                        skyImage?.visibility = View.GONE
                        self.placeholderView?.visibility = View.VISIBLE
                        self.countDownTask?.cancelTask()
                        self.countDownTask = null
                        self?.statusText?.text = MessageUtils.getString(R.string.str_bounty_receive_the_contest_over)
                        self?.roundText?.visibility = View.VISIBLE
                        self?.roundText?.text = MessageUtils.getString(R.string.str_bounty_champion, self?.roomContext?.profileLiveData?.value?.winnerItem?.name)
                        self.showMatchup(info)
                    }

                    11 -> {
                        self.rankContainer?.visibility = View.VISIBLE
                        self.knockoutContainer?.visibility = View.GONE
                        self.placeholderView?.visibility = View.GONE
                        self.startTimeView?.visibility = View.GONE
                        self.skyImage?.visibility = View.GONE
                        self.waitingView?.visibility = View.GONE
                        self.startCountdown(R.string.str_bounty_await_game_start, info.time_len.WAIT)
                        self?.roundText?.visibility = View.VISIBLE
                        self?.roundText?.text = MessageUtils.getString(R.string.str_bounty_round_matchup, info.now_round)
                    }

                    13, 14 -> {
                        self.rankContainer?.visibility = View.GONE
                        self.knockoutContainer?.visibility = View.VISIBLE
                        adapter.cachedStatus = info.game_status;
                        // An empty list goes in first, so the adapter ends up empty when the
                        // ranking map is null.
                        adapter.submitList(listOf<TableInfoChampionshipsBean>())
                        val map = self.roomContext?.rankingLiveData?.value as Map<String, TableInfoChampionshipsBean>?
                        val list = mutableListOf<TableInfoChampionshipsBean>()
                        map?.let {
                            for (entry in it) {
                                list.add(entry.value)
                            }
                        }
                        when {
                            // cachedStatus was just set to 13 or 14, so one of these lines always
                            // submits the list here.
                            adapter.cachedStatus == 14 -> adapter.submitList(list)
                            adapter.cachedStatus == 4 -> adapter.submitList(list)
                            adapter.cachedStatus == 13 -> adapter.submitList(list)
                            adapter.cachedStatus == 3 -> adapter.submitList(list)
                        }
                        self.placeholderView?.visibility = View.GONE
                        self.startTimeView?.visibility = View.GONE
                        self.skyImage?.visibility = View.GONE
                        self.waitingView?.visibility = View.GONE
                        self.startCountdown(R.string.str_bounty_await_game_start, info.time_len.WAIT)
                        self?.roundText?.visibility = View.VISIBLE;
                        self?.roundText?.text = BountyTournamentFragment.gameStatusLabel(info.game_status)
                    }

                    // These states still start the WAIT countdown while showing the placeholder
                    // and the matchup.
                    15, 16, 17 -> {
                        self.rankContainer?.visibility = View.GONE
                        self.knockoutContainer?.visibility = View.GONE
                        self.startTimeView?.visibility = View.GONE
                        self.skyImage?.visibility = View.GONE
                        self.placeholderView?.visibility = View.VISIBLE
                        self.startCountdown(R.string.str_bounty_await_game_start, info.time_len.WAIT)
                        self?.roundText?.visibility = View.VISIBLE
                        self?.roundText?.text = BountyTournamentFragment.gameStatusLabel(info.game_status)
                        self.showMatchup(info)
                    }
                }
            }

        }
    }

    fun case10(caseId: Int, firstArg: Any?, secondArg: Any?) {
        when (caseId) {
            10 -> {
                val eventName = firstArg as String
                val parameters = secondArg as Bundle?
                if (CrashShieldHandler.b(CodelessLoggingEventListener::class.java)) return
                try {
                    val context = FacebookSdk.a()
                    val logger = AppEventsLogger(context)
                    logger.a.f(eventName, parameters)
                } catch (th: Throwable) {
                    CrashShieldHandler.a(CodelessLoggingEventListener::class.java, th)
                }
            }
        }
    }

    fun cases15to18(caseId: Int, firstArg: Any?, secondArg: Any?) {
        when (caseId) {
            15 -> ConversationViewManager.SendMessage(firstArg as ConversationViewManager, secondArg as ConversationMsg)
            16 -> ConversationViewManager.onMessageWrapper(firstArg as ConversationViewManager, secondArg as ConversationMsgWrapper)
            17 -> ConversationViewManager.onReEdit(firstArg as ConversationViewManager, secondArg as ReEdit)
            18 -> ConversationsManager.process(firstArg as ConversationsManager, secondArg as String)
        }
    }

    fun caseElse(caseId: Int, firstArg: Any?, secondArg: Any?) {
        when (caseId) {
            else -> {
                // Releases the audio track off the main thread and shuts the shared release executor down when idle.
                val audioTrack = firstArg as AudioTrack
                val releasingConditionVariable = secondArg as ConditionVariable
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    releasingConditionVariable.d()
                    // The decrement and the zero test happen under one lock on g0, so two releases
                    // ending together cannot both see the counter reach zero.
                    synchronized(DefaultAudioSink.g0) {
                        // Only the release that brings i0 to zero shuts h0 down and clears it;
                        // earlier ones leave it in place.
                        if (--DefaultAudioSink.i0 == 0) {
                            DefaultAudioSink.h0!!.shutdown()
                            DefaultAudioSink.h0 = null
                        }
                    }
                }
            }
        }
    }
}
