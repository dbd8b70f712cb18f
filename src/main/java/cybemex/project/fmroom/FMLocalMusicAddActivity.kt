/*
 * Requests storage write permission each time the screen resumes. When it is granted, local music
 * is scanned on a worker thread and the result goes to the list adapter on the UI thread, which
 * then shows either the list or a no-music label. When it is refused, a toast is shown and the
 * screen closes. The adapter is built over the activity's own list when the fields are set up and
 * is attached in initView, so onCreate must build the views before the permission callback touches
 * them.
 */
package cybemex.project.fmroom

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.tbruyelle.rxpermissions.RxPermissions
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.db.entity.MusicInfo
import cybemex.project.common.tool.LocalMusicUtils
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.view.RecycleViewDivider
import cybemex.project.fmroom.adapter.FMLocalMusicAdapter
import rx.Observer
import rx.android.schedulers.AndroidSchedulers

/**
 * 本地音乐管理activity
 */
class FMLocalMusicAddActivity : SafeActivity() {

    companion object {

        const val TAG = "FMLocalMusicAddActivity"

        /**
         * Starts this screen from any context with no extras, so it always opens on a fresh scan.
         */
        fun Launch(context: Context) {
            val intent = Intent(context, FMLocalMusicAddActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var mLocalMusicList = ArrayList<MusicInfo>()
    private lateinit var mLocalMusicListView: RecyclerView
    /**
     * Built when the fields are set up, over the still-empty list. Scan results arrive later
     * through updateMusicList, whose returned count drives the empty or filled state.
     */
    private var mAdapter = FMLocalMusicAdapter(mLocalMusicList)
    /**
     * RxPermissions needs the activity instance, so it is created in onCreate rather than at
     * declaration.
     */
    private lateinit var mPermission: RxPermissions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPermission = RxPermissions(this)
        setContentView(R.layout.activity_fm_local_music_add)
        initWindow()
        initView()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the help screen or system settings checks the
        // permission again and rescans. Up to 500 undelivered results are buffered, and results
        // are delivered on the main thread.
        mPermission.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).onBackpressureBuffer(500).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(t: Boolean?) {
                // The emitted value is the grant result for the single requested permission.
                if (t!!) {
                    // Scan local music off the main thread, then update the list on the UI thread
                    ThreadToolKit.runOnWorker(Runnable {
                        val localMusic = LocalMusicUtils.getLocalMusicList(this@FMLocalMusicAddActivity) as ArrayList<MusicInfo>
                        runOnUiThreadSafely(Runnable {
                            // The count returned by the adapter chooses the layout. With 0, only
                            // the no-music label is visible. With 12, the list is shown and its
                            // item view cache is sized to 12, so every row stays cached. The
                            // loading label is hidden in both cases.
                            val newCount = mAdapter.updateMusicList(localMusic)
                            if (newCount == 0) {
                                findViewById<TextView>(R.id.tv_no_music).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.local_music_list).visibility = View.GONE
                                findViewById<TextView>(R.id.loading).visibility = View.GONE
                            } else {
                                mLocalMusicListView.setItemViewCacheSize(newCount)
                                findViewById<TextView>(R.id.tv_no_music).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.local_music_list).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.loading).visibility = View.GONE
                            }
                        })
                    })
                } else {
                    // Without storage access nothing can be listed, so the screen closes after the
                    // message.
                    ToastToolKit.showRes(R.string.permission_read_store_error)
                    finish()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityWindowInitFinish() {
    }

    private fun initView() {
        // The lateinit view is assigned here in onCreate, before any resume callback can read it
        // in setItemViewCacheSize.
        mLocalMusicListView = findViewById(R.id.local_music_list)
        mLocalMusicListView.adapter = mAdapter
        mLocalMusicListView.layoutManager = WrapContentLinearLayoutManager(this)
        mLocalMusicListView.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL))
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.iv_help).setOnClickListener {
            FMMusicAddHelpActivity.launch(this)
        }
    }

    private fun initWindow() {
        val win = window
        // Lets the window appear over the lock screen, turn the display on and keep it on while
        // this screen is open.
        win.addFlags(0x00400000 or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lays content out behind a transparent status bar on API 21 and above. Any
                // exception is printed and ignored, so window styling never stops onCreate.
                val diff = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                win.decorView.systemUiVisibility = diff
                win.statusBarColor = Color.TRANSPARENT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
