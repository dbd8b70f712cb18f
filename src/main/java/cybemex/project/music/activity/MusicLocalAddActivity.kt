/*
 * Lists the audio files on the device so the user can pick songs to add, loading them only after
 * storage or media permission is granted. Permission is asked again on every onResume, so granting
 * it in system settings and coming back fills the list. The adapter is created with the activity
 * and released in onDestroy.
 */
package cybemex.project.music.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.permissionx.guolindev.PermissionX
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.view.RecycleViewDivider
import cybemex.project.music.adapter.MusicLocalAdapter
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.dialog.FMLocalMusicPathDialog

class MusicLocalAddActivity : SafeActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * The adapter starts with an empty list and is filled only by loadLocalMusic after permission
     * is granted.
     */
    val adapter = MusicLocalAdapter(this, ArrayList<MusicInfo>())
    var recyclerView: RecyclerView? = null

    var loadingText: TextView? = null
    var noMusicText: TextView? = null
    private var backButton: ImageView? = null
    private var helpButton: ImageView? = null


    override fun onActivityWindowInitFinish() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_music_local_add_activity)
        // Lets the page show over the lock screen, wake the display, and draw behind a transparent
        // status bar; a failure in the status bar setup is only logged.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        try {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
        noMusicText = findViewById(R.id.tv_no_music)
        backButton = findViewById(R.id.iv_back)
        helpButton = findViewById(R.id.iv_help)
        loadingText = findViewById(R.id.loading)
        recyclerView = findViewById(R.id.local_music_list)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(this)
        recyclerView?.addItemDecoration(RecycleViewDivider(this, 0))
        backButton?.setOnClickListener { finish() }
        helpButton?.setOnClickListener {
            // 找不到歌曲？
            val dialog = FMLocalMusicPathDialog()
            dialog.show(supportFragmentManager, this::class.java.simpleName)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the adapter can release what it holds once the page is
        // gone.
        adapter.destroy()
    }

    override fun onResume() {
        super.onResume()
        // When permission is granted, the empty-state text is hidden and loading starts. When it
        // is denied, the list is hidden and the loading text asks the user to grant access.
        val onRequestResult = { allGranted: Boolean, _: List<String>, _: List<String> ->
            if (allGranted) {
                noMusicText?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
                adapter.loadLocalMusic()
            } else {
                loadingText?.text = getString(R.string.music_local_no_please_auth)
                recyclerView?.visibility = View.GONE
            }
        }
        try {
            // Android 13 and later ask for READ_MEDIA_AUDIO and return early; older versions ask
            // for WRITE_EXTERNAL_STORAGE instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13
                PermissionX.init(this)
                    .permissions("android.permission.READ_MEDIA_AUDIO")
                    .request(onRequestResult)
                return
            }
            PermissionX.init(this)
                .permissions("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(onRequestResult)
        } catch (e: Exception) {
        }
    }

}
