/*
 * Hosts the song-stock screen in the voice room by inflating its layout and handing all behaviour
 * to a KTVStockUIController built on that view, whose lifetime follows the view's: created in
 * onCreateView, hidden on voice reset, destroyed in onDestroyView.
 */
package cybemex.project.voice.ktv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.R

import cybemex.project.voice.fragment.VoiceRoomFragment

class KTVMusicStockFragment : VoiceRoomFragment() {

    private var stockController: KTVStockUIController? = null
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.layout_music_activity_stock, container, false)
        // The controller registers with EventBus and the socket handler in its init, so the
        // destroy call in onDestroyView is what undoes those registrations.
        stockController = KTVStockUIController(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stockController?.registerEvent()
    }

    override fun onVoiceReset() {
        stockController?.hideUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stockController?.destroy()
    }

}
