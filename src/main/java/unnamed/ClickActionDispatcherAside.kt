package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.youth.banner.adapter.BannerAdapter
import kotlin.jvm.internal.Ref
import cybemex.project.chat.bean.ConversationLaunch
import cybemex.project.chat.view.ConversationViewManager
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.fragment.BountyTournamentFragment

/**
 * Cases 4, 9, 18 and 19 of ClickActionDispatcher, moved aside: no caller constructs these kinds,
 * and they read members that exist nowhere in the program: the banner library's shrunk
 * BannerAdapter.b, BountyTournamentFragment's contentContainer, toggleText and detailView, and
 * ConversationViewManager's notifyRoomEntry and notifyUser (the chat view manager has no click
 * handlers).
 */
object ClickActionDispatcherAside {
    fun case4(actionType: Int, target: Any?, payload: Any?, view: View) {
        when (actionType) {
            4 -> {
                val thisAdapter = target as BannerAdapter<*, *>?
                val selectedHolder = payload as RecyclerView.ViewHolder?
                BannerAdapter.b(thisAdapter, selectedHolder, view)
            }
        }
    }

    fun case9(actionType: Int, target: Any?, payload: Any?, view: View) {
        when (actionType) {
            9 -> {
                val thisToggle = target as Ref.BooleanRef
                val thisFragment = payload as BountyTournamentFragment
                var tempWrapper: Any? = null

                if (thisToggle.element) {
                    tempWrapper = thisFragment.contentContainer?.getLayoutParams()
                    (tempWrapper as ConstraintLayout.LayoutParams).i = R.id.guideline1
                    thisFragment.contentContainer?.setLayoutParams(tempWrapper)
                    thisFragment.toggleText?.setText(MessageUtils.getString(R.string.str_bounty_collapse))
                    thisFragment.detailView?.setVisibility(View.VISIBLE)
                } else {
                    tempWrapper = thisFragment.contentContainer?.getLayoutParams()
                    (tempWrapper as ConstraintLayout.LayoutParams).i = R.id.guideline2
                    thisFragment.contentContainer?.setLayoutParams(tempWrapper)
                    thisFragment.toggleText?.setText(MessageUtils.getString(R.string.str_bounty_unfold))
                    thisFragment.detailView?.setVisibility(View.GONE)
                }
                thisToggle.element = !thisToggle.element
            }
        }
    }

    fun case18(actionType: Int, target: Any?, payload: Any?, view: View) {
        when (actionType) {
            18 -> {
                val thisViewManager = target as ConversationViewManager?
                val launch = payload as ConversationLaunch?
                ConversationViewManager.notifyRoomEntry(thisViewManager, launch, view)
            }
        }
    }

    fun case19(actionType: Int, target: Any?, payload: Any?, view: View) {
        when (actionType) {
            19 -> {
                val thisViewManager = target as ConversationViewManager?
                val userInfo = payload as UserInfoResult?
                ConversationViewManager.notifyUser(thisViewManager, userInfo, view)
            }
        }
    }
}
