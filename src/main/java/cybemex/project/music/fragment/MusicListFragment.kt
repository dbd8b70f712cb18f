/*
 * Shows the user's playlists and opens or deletes one on a tap or long press. Rows come from the
 * view model's musicOptions and from the fetch started in each onResume. A tap hands the chosen
 * list to MusicListInfoActivity. A long press beyond the first two rows asks for confirmation
 * before the view model deletes the list. Nothing is observed or handled unless a view model has
 * been assigned before initView.
 */
package cybemex.project.music.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.garteria.view.RecyclerItemClickListener
import kotlinx.coroutines.ExperimentalCoroutinesApi
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.music.MusicStock
import cybemex.project.music.activity.MusicListInfoActivity
import cybemex.project.music.adapter.MusicMyListAdapter
import cybemex.project.music.viewmodel.MusicViewModel
import cybemex.project.voice.dialog.TipsDialog

@ExperimentalCoroutinesApi
class MusicListFragment : BaseFragment() {
    private val adapterLazy: Lazy<MusicMyListAdapter> = lazy { MusicMyListAdapter() }
    val listAdapter: MusicMyListAdapter get() = adapterLazy.value
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_my_music_list
    }

    var recyclerView: RecyclerView? = null
    /**
     * Assigned from outside. While it is null, no observers are added, and taps and long presses
     * do nothing.
     */
    var viewModel: MusicViewModel? = null

    override fun initView(view: View) {
        recyclerView = view!!.findViewById(R.id.song_list_rv)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(activity)
        recyclerView?.adapter = adapterLazy.value
        recyclerView?.addOnItemTouchListener(RecyclerItemClickListener(context, recyclerView, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Row 0 opens only once MusicStock.initialized is true; until then a loading toast
                // is shown instead.
                if (position == 0) {
                    if (!MusicStock.initialized) {
                        ToastToolKit.showRes(R.string.loading)
                        return
                    }
                }
                // The list is read by position from musicOptions, not from the adapter's items. An
                // index past the end yields null, and nothing opens.
                val listInfo = viewModel?.musicOptions?.value?.play_lists?.getOrNull(position)
                listInfo?.let {
                    val fragmentContext = this@MusicListFragment.context
                    val intent = Intent(fragmentContext, MusicListInfoActivity::class.java)
                    // The list reaches the activity through TransportHelper under the key
                    // "MusicListInfoActivity", not through intent extras.
                    TransportHelper.putTransportable("MusicListInfoActivity", listInfo)
                    fragmentContext?.startActivity(intent)
                }
            }

            override fun onItemLongClick(view: View?, position: Int) {
                viewModel?.let { model ->
                    val listInfo = model.musicOptions.value?.play_lists?.getOrNull(position)
                    listInfo?.let {
                        // Rows 0 and 1 never offer deletion; from row 2 onward a confirm dialog
                        // appears.
                        if (position > 1) {
                            val confirmDialog = TipsDialog(view!!.context)
                            confirmDialog.setTitles(R.string.str_delete_music_list)
                                .setTips(R.string.str_music_delete_list)
                                .setConfirm(R.string.confirm) {
                                    // Receives the list, the fragment and the open dialog. This
                                    // confirm handler does not dismiss the dialog itself, unlike
                                    // the cancel handler.
                                    model.requestSongListDelete(listInfo, this@MusicListFragment, confirmDialog)
                                }
                                .setCancel(R.string.str_cancel) {
                                    confirmDialog.dismiss()
                                }.show()
                        }

                    }
                }
            }
        }))

        viewModel?.let {
            it.musicOptions.observe(this) { result ->
                result?.let { entity ->
                    adapterLazy.value.submitList(entity.play_lists)
                }
            }
            // Any change of songListState redraws every row of the current items without
            // resubmitting them.
            it.songListState.observe(this) {
                adapterLazy.value.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel?.let {
            // The fetched result replaces the rows directly, in addition to the updates that
            // arrive through the musicOptions observer.
            it.fetchMusicList(true).observe(this) { result ->
                result?.let { entity ->
                    adapterLazy.value.submitList(entity.play_lists)
                }
            }
        }
    }

    companion object

}
