/*
 * Extends the voice room screen with a KTV layout driven by a KTVUIController made together with
 * the view. The view is inflated once and cached, so song preparation runs only on the first
 * onCreateView. The controller follows the fragment lifecycle: its events are registered in
 * onViewCreated, it is resumed in onResume, destroyed in onDestroy and hidden on a voice reset.
 */
package cybemex.project.hig.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.R
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.music.musiccompany.KTVUIController
import cybemex.project.music.musiccompany.concrete.MusicManager
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.fragment.VoiceRoomFragment

class VoiceRoomKTVFragment : VoiceRoomFragment() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards straight to the controller without calling super.
        ktvController?.onActivityResult(activity, requestCode, resultCode, data)
    }

    var rootView: View? = null
    var ktvController: KTVUIController? = null

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // Later calls reuse the cached view and controller and skip song preparation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_voice_room_ktv, group, false);
            ktvController = rootView?.let { KTVUIController(it.context, it, viewContext) }
            if (VoiceRoomConfig.isIsKTV() && MusicCompanyConfig.isPrepare) {
                // On this entry path the prepared song is restored and its title refreshed;
                // otherwise the song is prepared from the stored lyric URL.
                if (VoiceRoomConfig.isIsComeInBySW()) {
                    MusicManager.instance.restorePrepare(MusicCompanyConfig.lyricUrl);
                    MusicManager.instance.refreshTitle();
                } else {
                    MusicManager.instance.prepareSong(MusicCompanyConfig.lyricUrl);
                }
            }
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        ktvController?.destroy()
    }

    override fun onResume() {
        super.onResume()
        ktvController?.onResume()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        ktvController?.registerEvent()
        try {
            // Without a view context or repository, these fall back to -1 and false. If a getter
            // returns null, !! throws and the catch prints it, so no effect update is posted.
            val selfPosition = if (viewContext != null && viewContext?.getRepository() != null) viewContext?.getRepository()?.selfPosition!! else -1
            val selfIsUpSeat = if (viewContext != null && viewContext?.getRepository() != null) viewContext?.getRepository()?.selfIsUpSeat()!! else false
            EffectsUtils.postUpdateEffectContext(selfPosition, 0, selfIsUpSeat)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onVoiceReset() {
        ktvController?.hideUI()
    }


}
