/*
 * Bottom action-sheet dialog whose view needs no setup. Its only logic runs on release: when this
 * user is master and the local DJ state is marked temporary, it sends the local DJ music to the
 * server.
 */
package cybemex.project.voice.dj.fragmentDialog

import android.view.Gravity
import android.view.View
import com.R
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.dj.viewmodel.ServerDiscoAnimation
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class DiscoMusicBottomCurrentFragmentDialog : BaseDialogFragment(R.style.ActionSheetDialogStyle, Gravity.BOTTOM) {


    override fun getLayoutId(): Int {
        return R.layout.dialog_disco_music_bottom
    }

    override fun initView(view: View) {}


    override fun release() {
        // A null DiscoMusicLocal makes isTemporary count as false, but the music passed may still
        // be null if its value is unset.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() && DiscoMusicLocal.getInstance()?.isTemporary == true) {
            ServerDiscoAnimation.sendSelfDjMusic(DiscoMusicLocal.getInstance()?.getSelfDjMusic()?.value)
        }
    }

    companion object

}
