/*
 * Shows a song list in a RecyclerView in one of two modes, fixed by the constructor argument and
 * kept in the arguments. Mode 0 shows a server list that is paged in as the user scrolls. Any
 * other mode shows the user's own list, which can be reordered by dragging, and the new order is
 * written back to its LiveData. Both modes observe LiveData from the DiscoMusicLocal singleton
 * through VoiceRoomDataSourceManager: the list observer copies each list into `data` and submits
 * it to the adapter, and a second observer redraws the rows when the playing song changes.
 * onCreateView runs initView, and onDestroy clears the observers it registered.
 */
package cybemex.project.voice.dj.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.cybemex.lib_tools.view.RecyclerLinearBottomScrollHelper
import com.mirezo.action.Destroyable

import java.util.Collections

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.exhibition.sort.SortCallBack
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.voice.dj.adapter.DiscoMusicAdapter
import cybemex.project.voice.dj.model.DiscoMusicSocketResult.Docs
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.dj.viewmodel.ServerDiscoAnimation
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class DiscoMusicFragment(
        mode: Int
) : SafeFragment(), Destroyable {

    /** The mode is kept in the arguments, so a fragment the system rebuilds keeps its list. */
    val int: Int get() = arguments?.getInt("mode") ?: 0

    /**
     * The fragment's own copy of the shown list; in the drag mode, swaps change it in place, and
     * it is published to the self list only when a drag ends.
     */
    private var data: ArrayList<Docs>? = null

    private var mDiscoMusicLocal: DiscoMusicLocal? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: DiscoMusicAdapter? = null
    /**
     * Set when a page request is sent and cleared only when a new list reaches mList or
     * applyListUpdate, so at most one page request is outstanding; if no list arrives, no further
     * page is requested.
     */
    private var isLoadNextPage = false;
    private val mList: Observer<ArrayList<Docs>> = Observer { list ->
        list?.let {
            post {
                isLoadNextPage = false
                // Copying gives the adapter a new list object each time, and later drag swaps on
                // `data` leave the LiveData's own list untouched.
                data = ArrayList(it)
                mAdapter?.submitList(data)
            }
        }
    }
    private val upDataCurrentlyPlaying: Observer<Docs> = Observer {
        post {
            mAdapter?.notifyDataSetChanged()
        }
    }

    init {
        mDiscoMusicLocal = DiscoMusicLocal.getInstance()
        arguments = Bundle().apply { putInt("mode", mode) }
    }

    private fun initView(contentView: View) {
        mRecyclerView = contentView.findViewById(R.id.recycler_view)
        // The adapter gets the same mode as the fragment, so its rows can differ between the two
        // lists.
        mAdapter = DiscoMusicAdapter(int)

        // 0: paged server list; otherwise the user's own list, reorderable by drag
        if (int == 0) {
            mRecyclerView?.adapter = mAdapter

            mRecyclerView?.layoutManager = LinearLayoutManager(context)

            mRecyclerView?.addOnScrollListener(object : RecyclerLinearBottomScrollHelper(20) {
                override fun onReachBottom() {}

                override fun loadNextPage() {
                    if (!isLoadNextPage) {
                        isLoadNextPage = true;
                        val discoMusicLocal = DiscoMusicLocal.getInstance()
                        if (discoMusicLocal != null) {
                            // The next page starts at the skip offset that DiscoMusicLocal
                            // reports; nothing is requested if the singleton is null.
                            ServerDiscoAnimation.requestServerDjMusic(discoMusicLocal.getSkip())
                        }
                    }
                }
            })

            VoiceRoomDataSourceManager.getInstance().observerLiveData(
                mDiscoMusicLocal?.getServerDjMusic(), mList
            )

            // Fills the list from the current value at once, rather than waiting for the observer;
            // a null value leaves `data` null and submits null.
            data = mDiscoMusicLocal?.getServerDjMusic()?.value?.let { ArrayList(it) }
            mAdapter?.submitList(data)

        } else {
            val callBack: SortCallBack = object : SortCallBack() {
                override fun getAnimationDuration(
                    recyclerView: RecyclerView,
                    animationType: Int,
                    animateDx: Float,
                    animateDy: Float
                ): Long {

                    // ItemTouchHelper asks for this duration when a dropped row animates into
                    // place, so this serves as the end-of-drag hook: redraw, then publish the
                    // reordered `data` to the self list, which mList then copies back.
                    mAdapter?.run {
                        this.notifyDataSetChanged()
                    }

                    mDiscoMusicLocal?.getSelfDjMusic()?.value = data

                    return super.getAnimationDuration(
                        recyclerView,
                        animationType,
                        animateDx,
                        animateDy
                    )
                }

                override fun onMove(
                    recyclerView: RecyclerView,
                    source: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {

                    val fromPosition = source.bindingAdapterPosition
                    val toPosition = target.bindingAdapterPosition

                    // Adjacent swaps carry the dragged item one slot at a time, e.g. from 1 to 4:
                    // swaps (1,2), (2,3), (3,4); from 4 to 1: i = 3, 2, 1, giving swaps (3,4),
                    // (2,3), (1,2); the others shift by one.
                    if (fromPosition < toPosition) {
                        for (i in fromPosition until toPosition) {
                            data?.let { Collections.swap(it, i, i + 1) }
                        }
                    } else {
                        for (i in fromPosition - 1 downTo toPosition) {
                            data?.let { Collections.swap(it, i, i + 1) }
                        }
                    }

                    mAdapter?.run {
                        this.notifyItemMoved(fromPosition, toPosition)
                    }

                    mDiscoMusicLocal?.run {
                        // Marks the shared DiscoMusicLocal with isTemporary after every move,
                        // before the new order is published at the end of the drag.
                        this.isTemporary = true
                    }

                    return true
                }
            }

            val itemTouchHelper = ItemTouchHelper(callBack)
            mAdapter?.run {
                // The adapter calls this with a row's holder to begin a drag by hand instead of by
                // long press.
                this.callback = { itemTouchHelper.startDrag(it) }
            }

            mRecyclerView?.run {
                this.layoutManager = WrapContentGridLayoutManager(1, 1)
            }

            itemTouchHelper.attachToRecyclerView(mRecyclerView)
            mRecyclerView?.adapter = mAdapter

            VoiceRoomDataSourceManager.getInstance().observerLiveData(
                mDiscoMusicLocal?.getSelfDjMusic(), mList
            )

            data = mDiscoMusicLocal?.getSelfDjMusic()?.value?.let { ArrayList(it) }

            mAdapter?.submitList(data)

        }

        // Registered in both modes, so a change of the playing song redraws every row.
        VoiceRoomDataSourceManager.getInstance().observerLiveData(
            DiscoMusicLocal.getInstance()?.currentlyPlaying, upDataCurrentlyPlaying
        )
    }

    override fun destroy() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_fragment_disco_list, container, false)
        initView(view)
        return view
    }

    /**
     * Observers are cleared in onDestroy, not onDestroyView, and only the list for this fragment's
     * mode is cleared, matching what initView registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRecyclerView = null
        mAdapter = null

        if (int == 0) {
            VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(
                mDiscoMusicLocal?.getServerDjMusic()
            )
        } else {
            VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(
                mDiscoMusicLocal?.getSelfDjMusic()
            )

        }

        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(
            DiscoMusicLocal.getInstance()?.currentlyPlaying, upDataCurrentlyPlaying
        )
    }

    /**
     * Fragments need a no-argument constructor when they are recreated. It defaults to mode 0, the
     * paged server list, until the saved arguments bring back the fragment's own mode.
     */
    constructor() : this(0)

    companion object {
        /**
         * A new song list arrived. Also the target of the unnamed SwitchRunnable2 kind 4.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun applyListUpdate(fragment: DiscoMusicFragment?, list: ArrayList<*>?) {
            // A null fragment or list is ignored.
            fragment ?: return
            list ?: return
            with(fragment) {
                isLoadNextPage = false
                // The cast is unchecked: elements are treated as Docs only when the adapter reads
                // them.
                data = ArrayList(list as ArrayList<Docs>)
                mAdapter?.submitList(data)
            }
        }

        /** Redraws the list when the playing song changes. Also the target of the unnamed
         *  DispatchRunnable10 kind 14. */
        @JvmStatic
        fun refreshViewState(fragment: DiscoMusicFragment) {
            fragment.mAdapter?.notifyDataSetChanged()
        }

        /** Starts dragging the given row, as the unnamed DragStartFunction mode 0 calls it. */
        @JvmStatic
        fun startItemDrag(touchHelper: ItemTouchHelper, holder: RecyclerView.ViewHolder) {
            touchHelper.startDrag(holder)
        }
    }

}
