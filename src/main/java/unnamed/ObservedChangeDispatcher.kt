/*
 * Routes change notifications from one shared Observer class to many different receivers, picking
 * the receiver type and its handling by the integer kind fixed at construction. Each branch casts
 * target to the type its kind expects, so a mismatched pair fails with ClassCastException on the
 * first change, not at construction. Some branches hand the raw value to a callback object. Others
 * act on views directly: they post work to a handler, show a button, finish an activity, fill a
 * topic list or dismiss a presenter.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.garteria.arch.ApiObservableData
import com.google.android.flexbox.FlexboxLayoutManager
import com.cybemex.room_robsing.ui.RobSingTopView
import cybemex.project.common.architecture.EmptyRenderIntent
import cybemex.project.common.seatapply.presenter.SeatApplyViewPresenter
import cybemex.project.common.seatapply.render.SeatApplyViewRenderData
import cybemex.project.minigame.MiniGameDispatchRunnable
import cybemex.project.minigame.MiniGamesListPopWindow
import cybemex.project.minigame.MiniGamesListViewGroup
import cybemex.project.music.activity.MusicActivity
import cybemex.project.music.activity.MusicListAddActivity
import cybemex.project.music.activity.MusicListInfoActivity
import cybemex.project.music.entity.MusicOptionEntity
import cybemex.project.music.musiccompany.fragment.MusicSubjectFragment

class ObservedChangeDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val window = target as MiniGamesListPopWindow
                // A null value is passed on as it is, because the nullable cast fails only on a
                // non-null value of another type.
                val data = value as ApiObservableData<*>?
                window.handler.postSafely(MiniGameDispatchRunnable(1, window, data))
            }

            1 -> {
                val group = target as MiniGamesListViewGroup
                val data = value as ApiObservableData<*>?
                group.handler.postSafely(DispatchRunnable19(23, group, data))
            }

            2 -> {
                val activity = target as MusicActivity
                // The non-null cast throws on a null value, and false leaves the visibility
                // unchanged, since only true sets it to VISIBLE.
                val enabled = value as Boolean
                if (enabled) {
                    activity.mCreateSongListIv.visibility = View.VISIBLE
                }
            }

            // The kind number is not passed on, so kinds that share one callback type differ only
            // in the object supplied as target.
            3 -> (target as CallbackDispatcher).invoke(value)
            5 -> (target as AddListResultCallback)(value)
            6 -> (target as AddListResultCallback)(value)
            7 -> {
                val activity = target as MusicListAddActivity
                val enabled = value as Boolean
                if (enabled) {
                    // The safe call skips a missing button without error, while kind 2
                    // dereferences its view directly.
                    activity.createSongListButton?.visibility = View.VISIBLE
                }
            }

            8 -> (target as MusicListFragmentCallback)(value)
            9 -> (target as MusicListFragmentCallback)(value)
            10 -> (target as MusicListFragmentCallback)(value)
            11 -> {
                val activity = target as MusicListInfoActivity
                // The activity finishes only for a non-null entity whose success flag is true; a
                // null value or a failure leaves it open.
                val entity = value as MusicOptionEntity?
                if (entity != null && entity.success) {
                    activity.finish()
                }
            }

            12 -> (target as MusicListInfoCallback)(value)
            13 -> (target as MusicListInfoCallback)(value)
            14 -> (target as MusicListInfoFragmentCallback)(value)
            15 -> (target as MusicListInfoFragmentCallback)(value)
            16 -> (target as MusicListInfoFragmentCallback)(value)
            17 -> (target as MusicListInfoFragmentCallback)(value)
            18 -> (target as MusicListInfoFragmentCallback)(value)
            19 -> (target as MusicListInfoFragmentCallback)(value)
            20 -> (target as MusicListInfoFragmentCallback)(value)
            21 -> (target as Function1Dispatcher)(value)
            24 -> {
                val fragment = target as MusicSubjectFragment
                // Taking the delegate does not force it, so the adapter is created only when the
                // first non-empty list arrives.
                val adapterDelegate = fragment.emptyTopicsLazy
                // Null and empty lists both hide the official-topic section.
                val topics = value as List<*>?
                if (topics.isNullOrEmpty()) {
                    fragment.setOfficialTopicVisible(false)
                } else {
                    fragment.setOfficialTopicVisible(true)
                    val topicAdapter = adapterDelegate.value
                    // Each non-empty update installs a fresh FlexboxLayoutManager and reattaches
                    // the same adapter instance.
                    fragment.officialTopicRecyclerView.layoutManager = FlexboxLayoutManager(fragment.activity)
                    fragment.officialTopicRecyclerView.adapter = topicAdapter
                    // The adapter receives a copy, so later changes to the observed list do not
                    // reach the list it holds.
                    @Suppress("UNCHECKED_CAST")
                    topicAdapter.submitList(ArrayList(topics) as List<Nothing>)
                    // MusicSubjectItemListener is a raw Java listener; the cast only names the item type.
                    @Suppress("UNCHECKED_CAST")
                    topicAdapter.setOnItemClickListener(MusicSubjectItemListener(fragment, 0) as com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener<cybemex.project.music.musiccompany.model.MusicTopicBean.MusicTopic>)
                }
            }

            26 -> (target as DispatchFunction)(value)
            // A non-null Int is shown as its decimal text, for example 5 becomes "5".
            28 -> (target as RobSingTopView).binding.tvCountDown.text = (value as Int?).toString()
            else -> {
                // Every kind without its own branch ends here, so its target must be a
                // SeatApplyViewPresenter. A non-null intent renders the dismiss state first and
                // then removes all pending callbacks and messages from the handler, while null
                // does nothing.
                val presenter = target as SeatApplyViewPresenter
                if ((value as EmptyRenderIntent?) != null) {
                    presenter.render(SeatApplyViewRenderData.SeatApplyDismissRenderData())
                    presenter.mSafeHandler.removeCallbacksAndMessages(null)
                }
            }
        }
    }
}
