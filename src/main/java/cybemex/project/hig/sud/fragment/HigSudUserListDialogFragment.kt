/*
 * Shows a bottom-sheet dialog listing the game scores of a given set of users. newInstance packs
 * the game type and user ids into the fragment arguments. initView reads them back, attaches the
 * lazily built adapter, and either shows the no-user text or asks HigApiManager for the scores
 * with a callback. The result reaches onPlayersScoreLoaded, which hides the loading text and hands
 * the list to the adapter.
 */
package cybemex.project.hig.sud.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.google.common.collect.Lists
import com.mirezo.ToolKit
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.manager.HigApiManager
import cybemex.project.hig.model.HigSudPlayersScore
import cybemex.project.hig.sud.adapter.HigSudUserListAdapter
import unnamed.CallbackDispatcher6

/**
 * Hig Game user list fragment
 */

class HigSudUserListDialogFragment : BaseDialogFragment(R.style.ActionSheetDialogStyle, Gravity.BOTTOM) {

    private var gameType: String? = null
    private var closeView: View? = null
    private var loadingView: TextView? = null
    private var userRecyclerView: RecyclerView? = null

    /**
     * Lazy so that initView and onPlayersScoreLoaded work on the same adapter instance, whichever
     * of them touches it first.
     */
    private val adapterLazy = lazy { HigSudUserListAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_fragment_hig_sud_user_list
    }

    override fun initView(view: View) {
        closeView = view?.findViewById(R.id.tv_close)
        closeView?.setOnClickListener { dismiss() }

        loadingView = view?.findViewById(R.id.loading)

        userRecyclerView = view?.findViewById(R.id.rv_sud_user)
        userRecyclerView?.layoutManager = WrapContentLinearLayoutManager(mContext)
        userRecyclerView?.adapter = adapterLazy.value


        gameType = arguments?.getString("SUD_GAME_TYPE")
        // When the users argument is missing nothing is requested, so the loading text stays on
        // screen.
        arguments?.getStringArrayList("SUD_USERS")?.let {
            if (ToolKit.isCollectionEmpty(it)) {
                //没有人
                loadingView?.text = MessageUtils.getString(R.string.str_sud_no_user)
            } else {
                // The scores arrive later through the callback. Until then the loading text stays
                // visible.
                HigApiManager.fetchManyUserSudInfo(gameType, it, CallbackDispatcher6(this, 16))
            }
        }
    }

    /**
     * Shows fetched scores in place of the loading text (CallbackDispatcher6 kind 16 through
     * ActionRunnable kind 26). A null list leaves the list empty.
     */
    fun onPlayersScoreLoaded(score: HigSudPlayersScore) {
        loadingView?.visibility = View.GONE
        val adapter = adapterLazy.value
        // The whole list is replaced at once, so only a full data-set refresh fits here.
        adapter.items = score.list
        adapter.notifyDataSetChanged()
    }

    override fun release() {
        //Nothing
    }

    companion object {
        @JvmStatic
        fun onPlayersScoreLoaded(fragment: HigSudUserListDialogFragment, score: HigSudPlayersScore) {
            fragment.onPlayersScoreLoaded(score)
        }

        fun newInstance(gameType: String, users: List<String>): HigSudUserListDialogFragment {
            val bundle = Bundle()
            bundle.putString("SUD_GAME_TYPE", gameType)
            // Copied into an ArrayList because Bundle only stores string lists as
            // ArrayList<String>.
            bundle.putStringArrayList("SUD_USERS", Lists.newArrayList(users))
            val dialogFragment = HigSudUserListDialogFragment()
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }
}
