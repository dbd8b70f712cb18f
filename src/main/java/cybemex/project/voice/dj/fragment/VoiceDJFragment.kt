/*
 * Hosts the DJ room screen. It inflates the layout, builds a DiscoInteractionUiView around it with
 * a DiscoGameViewModel, sets the game's view area and UI flags, then starts the game for the
 * current room. It registers mObserver with VoiceServerMessageHandler, which passes server
 * messages to the title and speak views once the UI view is initialized. onDestroyView unregisters
 * the handler, releases the game unless an action is pending, and destroys the subviews. onResume
 * and onPause register and unregister the keyboard listener as a pair.
 */
package cybemex.project.voice.dj.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.R
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils

import cybemex.project.common.effect.EffectsUtils
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dj.DiscoInteractionUiView
import cybemex.project.voice.dj.viewmodel.DiscoGameViewModel
import cybemex.project.voice.fragment.VoiceRoomFragment
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.model.GameViewInfoModel

class VoiceDJFragment : VoiceRoomFragment() {


    /**
     * Only the main disco view receives activity results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        discoUiView?.mainDiscoView?.onActivityResult(requestCode, resultCode, data)
    }

    var gameContainer: ViewGroup? = null

    var discoUiView: DiscoInteractionUiView? = null

    var rootView: View? = null

    val gameViewModel = DiscoGameViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var root = inflater.inflate(R.layout.layout_voice_dj, container, false)
        rootView = root
        discoUiView = rootView?.let { DiscoInteractionUiView(it, viewContext, gameViewModel) }
        gameContainer = rootView?.findViewById(R.id.sud_game_container)

        viewContext?.let { ctx ->
            gameViewModel.resultLiveData?.observe(ctx) {

            }
        }

        // Top 60 dp and bottom 100 dp are converted to pixels and set as the game view's rect.
        val model = GameViewInfoModel.GameViewRectModel()
        model.top = ScreenUtils.dip2px(60f)
        model.bottom = ScreenUtils.dip2px(100f)
        gameViewModel.viewRect = model

        gameViewModel.gameConfig?.ui?.level?.hide = true

        val uiModel = gameViewModel.gameConfig.ui

        uiModel.nft_avatar.hide = false
        uiModel.game_opening.hide = false
        uiModel.game_mvp.hide = false
        uiModel.lobby_players.hide = false
        uiModel.version.hide = true
        uiModel.ping.hide = true

        // Runs only after the rect and UI flags have been set on the view model.
        gameViewModel.startGame(activity, VoiceRoomConfig.getRoomId(), 1518058459630743553)

        try {
            // Falls back to -1 and false when there is no context or repository; any exception is
            // printed, so view creation still completes.
            val selfPosition = viewContext?.getRepository()?.selfPosition ?: -1
            val selfIsUpSeat = viewContext?.getRepository()?.selfIsUpSeat() ?: false
            EffectsUtils.postUpdateEffectContext(selfPosition, 0, selfIsUpSeat)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        VoiceServerMessageHandler.getInstance().registerUIHandler(mObserver)

        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        gameContainer?.removeAllViews()
        // While the view model reports a pending action, release is skipped.
        if (!gameViewModel.actionPending) {
            gameViewModel.release()
        }
        RxToolKit.removeSticky(this)
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(mObserver)
        discoUiView?.run {
            // Cleared first, so mObserver ignores messages that arrive during teardown.
            discoUiView?.initialized = false
            interactionDialog?.dismiss()
            speakView.destroy()
            titleView.destroy()
            mainDiscoView.destroy()
            djComponent.destroy()

            // Removes the observers for the room user count and the room master, so they stop
            // updating destroyed views.
            VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(
                VoiceRoomDataSourceManager.getInstance().roomUserNum,
                roomUserNumObserver
            )

            VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(
                VoiceRoomDataSourceManager.getInstance().roomMasterLiveData,
                roomMasterObserver
            )
        }
    }

    override fun onPause() {
        super.onPause()
        discoUiView?.speakView?.unRegisterKeyboardListener()
    }

    override fun onResume() {
        super.onResume()
        discoUiView?.run {
            this.speakView.registerKeyboardListener()
            this.titleView.onResume()
            this.mainDiscoView.onResume()
        }
    }

    val mObserver = object : AbstractSocketMessageHandler() {
        override fun handleMessageEvent(data: VoiceMessageBean) {
            super.handleMessageEvent(data)

            discoUiView?.also {
                // Messages that arrive before the UI view is initialized, or after teardown, are
                // dropped rather than queued.
                if (it.initialized) {
                    it.titleView.handleServerEvent(data)
                    it.speakView.handleServerEvent(data)
                }
            }
        }
    }

    companion object
}
