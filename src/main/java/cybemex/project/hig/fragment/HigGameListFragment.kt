/*
 * Shows one page of the game dialog: a four-column grid of the games passed to the constructor,
 * filled once when the view is created. The companion's joinGame starts a room game and closes the
 * dialog by posting HigGameListDialog.DisMissEvent on EventBus. Both destroy and onDestroyView
 * drop the grid and adapter references.
 */
package cybemex.project.hig.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.mirezo.action.Destroyable
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.hig.adapter.HigGameListAdapter
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.ServerActionRoomGameListResult
import org.greenrobot.eventbus.EventBus
import unnamed.CallbackRouter2

class HigGameListFragment(val list: ArrayList<ServerActionRoomGameListResult.ServerActionRoomGameListItem>? = null) : SafeFragment(), Destroyable {

    companion object {
        @JvmStatic
        fun joinGame(gameId: String) {
            // Only a game other than the current room game is started, and only then is the dialog
            // dismissed; picking the game already running does nothing and leaves the dialog open.
            if (!VoiceRoomDataSourceManager.getInstance().isCurRoomGame(gameId)) {
                VoiceRoomDataSourceManager.getInstance().startRoomGameIntent(gameId)
                EventBus.getDefault().post(HigGameListDialog.DisMissEvent())
            }
        }
    }

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: HigGameListAdapter? = null

    private fun initView(view: View) {
        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView.let {
            mRecyclerView?.layoutManager = WrapContentGridLayoutManager(this.context, 4)
        }
        mAdapter = HigGameListAdapter()
        mRecyclerView?.adapter = mAdapter
        // With a null list, as with the default argument, the adapter stays empty and no listener
        // is set.
        list?.let {
            mAdapter?.items = it
            mAdapter?.notifyDataSetChanged()
            mAdapter?.listener = CallbackRouter2(21)
        }
    }

    /**
     * Mirrors onDestroyView, so either path releases the grid and adapter.
     */
    override fun destroy() {
        mRecyclerView = null
        mAdapter = null
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        var view = inflater.inflate(R.layout.layout_fragment_hig_game_list, group, false)
        initView(view!!)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRecyclerView = null
        mAdapter = null
    }

}
