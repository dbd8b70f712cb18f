package cybemex.project.music.dialog

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.R
import cybemex.project.common.base.BaseDialogFragment

/**
 * "Can't find your songs?" help for the local-music screen (MusicLocalAddActivity). It shows the
 * same help page as MusicAddHelpActivity, full screen, and its back icon closes it.
 */
class FMLocalMusicPathDialog : BaseDialogFragment(R.style.radius_dialog, Gravity.CENTER) {

    override fun getLayoutId(): Int {
        return R.layout.layout_music_activity_add_helper
    }

    override fun initView(view: View) {
        view.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { dismiss() }
    }

    override fun release() {
        // Nothing is held.
    }
}
