/*
 * Lists stored music upload records and refreshes rows from EventBus upload events. The adapter
 * starts on an empty list. reloadRecords reads every record through a lazily obtained DAO helper
 * and posts the result with this view to safeHandler rather than applying it directly. Events
 * arrive on the main thread and either refresh one row or move work to a worker thread, and
 * onCleanup unregisters the view from the default EventBus.
 */
package cybemex.project.music.musiccompany.view

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.ThreadToolKit

import cybemex.project.common.db.MusicDataEntityDaoHelper
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.MusicUploadActivity
import cybemex.project.music.musiccompany.adapter.MusicUploadAdapter
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.view.NativeDecorView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.MultiTaskRunnable
import unnamed.SingletonProvider
import unnamed.SwitchRunnable
import unnamed.SharedClickListener

class UploadMusicView(activity: MusicUploadActivity) : NativeDecorView(activity) {

    private val titleView: TextView

    val adapter = MusicUploadAdapter();

    /**
     * Resolved on first access and may be null, in which case reloadRecords does nothing.
     */
    private val helper: MusicDataEntityDaoHelper? by lazy { SingletonProvider(26).invoke() as MusicDataEntityDaoHelper? }

    val TAG: String = "UploadMusicView";

    init {
        var entities = arrayListOf<MusicDataEntity>()
        adapter.entities = entities
        setContentView(R.layout.layout_music_view_upload)
        var backView: ImageView = findViewById(R.id.iv_back)
        titleView = findViewById(R.id.tv_title)
        var recyclerView: RecyclerView = findViewById(R.id.recycler_view_upload_list)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(activity)
        backView.setOnClickListener(SharedClickListener(activity, 17))
        recyclerView.adapter = adapter;
        adapter.notifyDataSetChanged()
    }

    override fun onCleanup() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onUpLoadEvent(event: MusicEvent.MusicUpLoadEvent) {
        var position = event.position;
        when (position) {
            -100 -> {
                ThreadToolKit.runOnWorker(SwitchRunnable(this, 21))
            }
            else -> {
                // Passes the entity as a payload so only that row is rebound; the position must
                // lie within the adapter's data.
                adapter.notifyItemChanged(position, event.entity)
            }
        }
    }

    fun reloadRecords() {
        val entities = helper?.queryForAllRecord()
        entities?.let {
            safeHandler.postSafely(MultiTaskRunnable(3, this, it))
        }
    }
}
