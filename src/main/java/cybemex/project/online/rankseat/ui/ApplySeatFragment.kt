/*
 * Shows the queue of applications for a ranked seat: a count title, the current user's place, a
 * list and one action button whose text and click code depend on the user's role and queue state.
 * All data comes from rankSeatContext, which must be set before the view is created. onCreateView
 * picks the first button state and registers usersObserver for queue changes and actionObserver
 * for seat changes. onDestroyView unregisters both. Each later change goes through refreshState or
 * onClear, which recompute the title, list and button together rather than patching one row.
 */
package cybemex.project.online.rankseat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.utils.MessageUtils
import cybemex.project.online.DataPositionObserver
import cybemex.project.online.bean.ApplySeatUserBean
import cybemex.project.online.rankseat.IRankSeatContext
import cybemex.project.online.rankseat.RankSeatObserver
import cybemex.project.voice.utils.PositionHelper

import unnamed.ApplySeatClickListener

class ApplySeatFragment : SafeFragment() {
    private var mAdapter: ApplySeatAdapter? = null
    private lateinit var btnAction: Button
    private lateinit var tvTitle: TextView
    private lateinit var tvSubTitle: TextView
    private val titleVisible = true
    /**
     * Set by the host before onCreateView. If it is null, no observers are registered and every
     * role check below falls through to the apply state.
     */
    @JvmField var rankSeatContext: IRankSeatContext? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //don't attach to rootView
        val view = inflater.inflate(R.layout.dialog_apply_seats, container, false)
        val context: IRankSeatContext? = this.rankSeatContext
        tvTitle = view.findViewById(R.id.tv_title)
        tvSubTitle = view.findViewById(R.id.tv_sub_title)
        if (!titleVisible) {
            tvTitle.visibility = View.GONE
            tvSubTitle.visibility = View.GONE
        }
        updateTitle()
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.isVerticalFadingEdgeEnabled = true
        // The fade length is given in pixels.
        recyclerView.setFadingEdgeLength(8)
        mAdapter = ApplySeatAdapter(context)
        recyclerView.adapter = mAdapter
        // Removing first keeps a single registration if the view is created again while the same
        // observer is still attached.
        context?.removeInnerObserver(usersObserver)
        context?.addInnerObserver(usersObserver)
        btnAction = view.findViewById(R.id.btn_action)
        // A permitted user gets the clear button only when the list exists and has entries; a
        // missing list counts as empty and hides the button. With a null context every check is
        // null, so control ends at showApplyButton.
        if (context?.hasPermission() == true) {
            val isNotEmpty = context.getLiveData()?.value?.isNotEmpty() ?: false
            if (isNotEmpty) {
                showClearButton()
            } else {
                hideButton()
            }
        } else {
            // For a non-permitted user, a pending application gives cancel, a user already on a
            // seat gets no button, and anyone else gets apply.
            if (context?.isApplying() == true) {
                showCancelButton()
            } else {
                if (context?.selfIsUpSeat() == true) {
                    hideButton()
                } else {
                    showApplyButton()
                }
            }
        }
        // Uses the same remove-then-add order as usersObserver, so a recreated view never holds
        // two registrations.
        context?.removeObserver(actionObserver)
        context?.addObserver(actionObserver)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val context: IRankSeatContext? = rankSeatContext
        // Unregistering here stops callbacks from writing to btnAction and the titles after this
        // view is gone.
        context?.removeInnerObserver(usersObserver)
        context?.removeObserver(actionObserver)
    }


    private val usersObserver: DataPositionObserver.InnerObserver<ApplySeatUserBean> = object : DataPositionObserver.InnerObserver<ApplySeatUserBean>() {
        override fun onApplyAdded(bean: ApplySeatUserBean) {
            refreshState()
        }

        override fun onApplyRemoved(bean: ApplySeatUserBean) {
            refreshState()
            // The toast appears only when the removed entry is the current user's own.
            if (PositionHelper.isSelf(bean.id)) {
                ToastToolKit.showRes(R.string.str_apply_seat_success)
            }
        }

        override fun onUpdated() {
            refreshState()
        }

        // After a clear the list is empty, so a permitted user has nothing to clear and the button
        // hides. A non-permitted user sees apply unless selfIsUpSeat reports true or the context
        // is null.
        override fun onClear() {
            mAdapter?.notifyDataSetChanged()
            updateTitle()
            if (rankSeatContext?.hasPermission() == true) {
                hideButton()
            } else {
                if (rankSeatContext?.selfIsUpSeat() == false) {
                    showApplyButton()
                } else {
                    hideButton()
                }
            }

        }
    }

    /**
     * Rebuilds the title, list and button from the current context data. Here the queue position
     * from getSeatIndex, not isApplying, decides whether a non-permitted user gets the cancel
     * button.
     */
    private fun refreshState() {
        val context: IRankSeatContext? = rankSeatContext
        updateTitle()
        mAdapter?.notifyDataSetChanged()
        if (context?.hasPermission() == true) {
            val isEmpty: Boolean = context.getLiveData()?.value?.isEmpty() ?: false
            if (isEmpty) {
                hideButton()
            } else {
                showClearButton()
            }
        } else {
            if (context?.getSeatIndex() == null) {
                if (context?.selfIsUpSeat() == true) {
                    hideButton()
                } else {
                    showApplyButton()
                }
            } else {
                showCancelButton()
            }
        }
    }

    /**
     * Seat changes outside the queue, such as a user taking a seat, can change which button
     * applies, so they also trigger refreshState.
     */
    private val actionObserver: RankSeatObserver = object : RankSeatObserver() {
        override fun onRankSeatChanged() {
            refreshState()
        }
    }

    private fun hideButton() {
        btnAction.visibility = View.GONE
    }

    private fun showApplyButton() {
        btnAction.visibility = View.VISIBLE
        btnAction.setText(R.string.str_online_apply)
        // Each button state installs a listener with its own code: 0 apply (reset sends
        // apply_wait_seat), 1 cancel, 2 clear (clearData sends clear_wait_seat).
        btnAction.setOnClickListener(ApplySeatClickListener(this, 0))
    }

    private fun showClearButton() {
        btnAction.visibility = View.VISIBLE
        btnAction.setText(R.string.str_online_clear_applies)
        btnAction.setOnClickListener(ApplySeatClickListener(this, 2))
    }

    private fun showCancelButton() {
        btnAction.visibility = View.VISIBLE
        btnAction.setText(R.string.str_online_apply_cancel)
        btnAction.setOnClickListener(ApplySeatClickListener(this, 1))
    }

    private fun updateTitle() {
        val context: IRankSeatContext? = rankSeatContext
        // observers may fire before the views exist
        if (titleVisible && ::tvTitle.isInitialized) {
            tvTitle.text = MessageUtils.getString(
                    R.string.str_online_apply_n,
                    context?.getLiveData()?.value?.size ?: 0)
            val index: Int? = context?.getSeatIndex()
            if (index != null) {
                // The index is zero-based, so index 0 shows as place 1.
                tvSubTitle.text = MessageUtils.getString(R.string.str_online_apply_n_me, index + 1)
                tvSubTitle.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the subtitle's space, so the layout does not shift when a place
                // appears.
                tvSubTitle.visibility = View.INVISIBLE
            }
        }

    }
}
