/*
 * Manage screen for one music list, where the user ticks songs to add or delete. The static start
 * stores the MusicListInfo in TransportHelper under this class's simple name, and initView reads
 * it back under the same key into a MusicListViewModel. Song list changes fill the adapter, and
 * the checked-item getters read the adapter's checked flags for the click listeners on the add and
 * delete buttons.
 */
package cybemex.project.music.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.BarUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import cybemex.project.common.base.BaseActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.music.adapter.MusicListManagerAdapter
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.viewmodel.MusicListViewModel
import unnamed.MusicListManagerClickListener

@ExperimentalCoroutinesApi
class MusicListManagerActivity : BaseActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
        /** Read by DialogDismissListener before dismissing, which only loads this class. */
        const val initFlag = 0
        /**
         * The info must be stored before startActivity, because initView reads it back under the
         * same key.
         */
        fun start(context: Context, musicListInfo: MusicListInfo) {
            val intent = Intent(context, MusicListManagerActivity::class.java)
            TransportHelper.putTransportable(MusicListManagerActivity::class.java.simpleName, musicListInfo)
            context.startActivity(intent)
        }
    }

    var leftText: AppCompatTextView? = null
    private var rightText: AppCompatTextView? = null
    private var musicRecyclerView: RecyclerView? = null
    var addMusicListButton: AppCompatTextView? = null
    var deleteButton: AppCompatTextView? = null

    val adapter: MusicListManagerAdapter by lazy {
        MusicListManagerAdapter()
    }

    val viewModel: MusicListViewModel by lazy {
        ViewModelProvider(this)[MusicListViewModel::class.java]
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_music_list_manager
    }

    override fun initView() {
        BarUtils.setTransparentStatusBar(window)
        leftText = findViewById(R.id.left_tv)
        rightText = findViewById(R.id.right_tv)
        musicRecyclerView = findViewById(R.id.music_list_rv)
        addMusicListButton = findViewById(R.id.add_music_list_tv)
        deleteButton = findViewById(R.id.delete_tv)
        rightText?.text = getString(R.string.str_close_music_list_manager)
        findViewById<AppCompatTextView>(R.id.title_tv).text = getString(R.string.str_manager_music_list)
        viewModel.musicListInfoLiveData.setValue(TransportHelper.getTransport(MusicListManagerActivity::class.java.simpleName))
        // The list with plist_id DEFAULT_FLAG (0) gets no add button, so the delete button moves
        // to horizontal bias 0.12.
        if (viewModel.musicListInfoLiveData.getValue()?.plist_id == DEFAULT_FLAG) {
            addMusicListButton?.visibility = View.GONE
            (deleteButton?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.horizontalBias = 0.12f
                deleteButton?.layoutParams = it
            }
        }
        // Without an item animator, the full redraws from notifyDataSetChanged happen with no
        // change animations.
        musicRecyclerView?.itemAnimator = null
        musicRecyclerView?.layoutManager = WrapContentLinearLayoutManager(this@MusicListManagerActivity)
        musicRecyclerView?.setAdapter(adapter)
        // Tapping any row turns selection mode on or off for the whole adapter, the same as the
        // left text button.
        adapter.setOnItemClickListener { _, _, _ ->
            adapter.isSelected = adapter.isSelected.not()
            adapter.notifyDataSetChanged()
        }
        viewModel.sheetId = DEFAULT_FLAG
        // The result is observed with an empty lambda so the LiveData stays active while this
        // activity is started; the songs themselves arrive through songListLiveData.
        viewModel.getMusicList().observe(this) { }
        // 监听列表中歌曲列表的变化
        viewModel.songListLiveData.observe(this) { songList ->
            adapter.setList(songList)
        }
        viewModel.addResultLiveData.observe(this) { added ->
            if (added == true) {
                adapter.notifyDataSetChanged()
            }
        }
        leftText?.setOnClickListener {
            adapter.isSelected = adapter.isSelected.not()
            adapter.notifyDataSetChanged()
        }
        rightText?.setOnClickListener {
            finish()
        }
        addMusicListButton?.setOnClickListener(MusicListManagerClickListener(this, 2))
        deleteButton?.setOnClickListener(MusicListManagerClickListener(this, 3))
        viewModel.addResultLiveData.postValue(false)
    }

    fun getCheckedItems(): ArrayList<MusicInfo> {
        // Returns a new list of the adapter items marked checked, in adapter order; it is empty
        // when nothing is checked.
        return adapter.items.filterTo(ArrayList()) { it.checked }
    }

    fun getCheckedSongIds(): ArrayList<String> {
        // Returns the song_id of each checked item, in the same order as getCheckedItems.
        return adapter.items.filter { it.checked }.mapTo(ArrayList()) { it.song_id }
    }

}
