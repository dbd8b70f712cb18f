package cybemex.project.voice.component

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Observer
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.event.RoomEmotionEffectsRecordEvent
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.functionbox.action.HigAction
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.tool.DialogManager
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.web.TransWebViewActivity
import cybemex.project.gdx.GuestPetRoomHelper
import cybemex.project.gdx.PetRoomHelper
import cybemex.project.gdx.PetWebGLView
import cybemex.project.lottery.LotteryActivity
import cybemex.project.lottery.LotteryConfig
import cybemex.project.music.musiccompany.MusicUploadManager
import cybemex.project.voice.adapter.message.VoiceMessageAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.contextpatch.AnonyFMPatchContext
import cybemex.project.voice.dating.VoiceRoomDating
import cybemex.project.voice.dialog.VoiceFriendDialog
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.LightWeightDataSourceObserverAdapter
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.VoiceAddFriendBean
import cybemex.project.voice.utils.PositionHelper
import unnamed.GeneralUtils

/**
 * Room view component for the voice room. It receives socket messages as an
 * AbstractSocketMessageHandler, EventBus drawer events and lifecycle callbacks. Everything it
 * registers is undone in destroy().
 */
class VoiceMainViewNew2 : AbstractSocketMessageHandler, VoiceMainViewComponent, DefaultLifecycleObserver, Updatable {

  private var needRefreshGameNew = false
  private val TAG: String = VoiceMainViewNew2::class.java.simpleName
  var coroutineScope: Job? = null
    private set
  private var musicPlayContext: AnonyFMPatchContext? = null
  private var voiceRoomDating: VoiceRoomDating? = null
  var petHelper: PetRoomHelper? = null
  private var guestPetRoomHelper: GuestPetRoomHelper? = null
  private var petWebGLView: PetWebGLView? = null

  var adapter: VoiceMessageAdapter? = null
  val mContext: Context
  val activity: FragmentActivity?
  val contentView: ViewGroup
  private val mParentView: View
  val mViewContext: VoiceRoomViewContext?
  private val mDialogManager: DialogManager
  private val mSafeHandler: SafeCoroutineDispatcher
  var mLotteryConfig: LotteryConfig
  private var mHigAction: HigAction
  private val preHandler: AbstractSocketMessageHandler
  private val mObserverAdapter: LightWeightDataSourceObserverAdapter
  private val mRoomMasterObserver: Observer<EnterRoomResult.EnterRoomUserItem>
  private val mSidebarButtonListe: Observer<List<VoiceTopicManager.Params.SidebarButton>>
  private val mRoomGameStateObserver: Observer<ClientActionRoomGameState>
  private val resetRequireRunnable: Runnable
  private val callback: GmeVolumeChangeCallback
  var voiceMainViewUI: VoiceMainViewUIAddChair? = null
  var mWrapImagePicker: WrapImagePicker? = null

  /**
   * Teardown order: LiveData observers, the message pre-handler and the bus subscriptions go
   * first, so no callback reaches views or dialogs that are destroyed further down.
   */
  override fun destroy() {
    VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager
      .getInstance().getRoomMasterLiveData(), mRoomMasterObserver)
    VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager
      .getInstance().getRoomGameState(), mRoomGameStateObserver)
    VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomConfig.getSidebarButtonListe(),
      mSidebarButtonListe)
    VoiceRoomDataSourceManager.getInstance().releaseGameNewBean()
    VoiceServerMessageHandler.getInstance().unRegisterPreHandler(preHandler)
    VoiceRoomDataSourceManager.getInstance().removeLightWeightDataSourceObserver(mObserverAdapter)
    RxToolKit.removeSticky(this)
    EventBus.getDefault().unregister(this)
    GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback)
    mHigAction.gameList = null
    voiceMainViewUI?.destroy()
    mDialogManager.destroy()
    adapter?.destroy()
    destroyDialog()
    musicPlayContext?.onDestroy()
    mWrapImagePicker?.cancelUpload()
    mWrapImagePicker?.destroy()
    // The pending resetRequireRunnable is removed before mSafeHandler is released.
    safeHandler.removeCallbacks(resetRequireRunnable)
    mSafeHandler.release()
    // The pet helpers' own handlers and position controllers are released before the references
    // are dropped, so their timers cannot fire after the room closes.
    petHelper?.let {
      it.countDownTask?.cancelTask()
      it.safeHandler.release()
      it.positionController?.destroy()
    }
    petHelper = null
    petWebGLView?.destroy()
    petWebGLView = null
    guestPetRoomHelper?.let {
      it.safeHandler.release()
      it.positionController?.destroy()
    }
    guestPetRoomHelper = null
    // The dating UI handler and its sticky events are unregistered here, but the voiceRoomDating
    // reference itself is kept.
    voiceRoomDating?.let {
      VoiceServerMessageHandler.getInstance().unRegisterUIHandler(it.uiHandler)
      RxToolKit.removeSticky(it)
    }

    VoiceRoomDataSourceManager.getInstance().likeRoomCache.clear()
    // The coroutine job is cancelled last, after every listener that could launch work on it is
    // gone.
    coroutineScope?.cancel()
  }

  override fun displayData() {
    voiceMainViewUI?.displayData()
    refreshBroadCast()
    voiceMainViewUI?.refreshUploadUI(MusicUploadManager.getInstance().hasPendingUploads())
    initGmeVolumeTrack()
    PLog.debug(TAG,"GameNew:displayData")
    // The flag must be set before restoreGameNew() runs, which reads it.
    needRefreshGameNew = true
    restoreGameNew()

    // A new PetWebGLView is built on every displayData() call. mParentView must be a ViewGroup, or
    // this cast throws.
    petWebGLView = PetWebGLView(mParentView as ViewGroup).apply {
      setRoomPet(true)
    }
  }

  override fun getOnLineMembers(): MutableList<EnterRoomResult.EnterRoomUserItem> {
    return VoiceRoomDataSourceManager.getInstance().onLineUsers
  }


  override fun handleAcceptFreeMode(messageBean: VoiceMessageBean) {
    // A message bean carries the seat position in its payload. Otherwise only the server's text is
    // shown, and only when it is not empty.
    if (messageBean.isMessage) {
      val position = messageBean.payload.optInt("position")
      handleFreeStyle(position, "free")
    } else {
      if (!TextUtils.isEmpty(messageBean.message)) {
        ToastToolKit.toastShort(messageBean.message)
      }
    }
  }

  override fun handleActionMsg(bean: VoiceMessageBean?) {

  }

  override fun handleAddFriend(bean: VoiceMessageBean?) {
    val friendBean: VoiceAddFriendBean = VoiceRoomDataSourceManager.getInstance().latestAddFriendBean
    if (!friendBean.isHandle) {
      val dialogFactory = VoiceFriendDialog(mContext, friendBean.id)
      dialogFactory.show()
    }
  }

  override fun handleAuthorizeSing(messageBean: VoiceMessageBean) {
    if (messageBean.isMessage) {
      try {
        // Every chair's KTV mark is hidden first, so at most one chair shows it after this
        // message.
        voiceMainViewUI?.getRoomChairS()?.let {
          for (index in 0 until it.size()) {
            val key = it.keyAt(index)
            val roomChair = it.valueAt(index)
            roomChair.hideKTV()
          }
        }
        val id = messageBean.payload.optString("user_id")
        val bean: EnterRoomResult.EnterRoomUserItem? = VoiceRoomDataSourceManager.getInstance().findUserById(id)
        // The mark is shown only if the authorized user is found and is on an upper seat. Any
        // exception during the update is printed and otherwise ignored.
        if (bean != null && !TextUtils.isEmpty(bean.id) && PositionHelper.isUpSeat(bean.position)) {
          val roomChair = voiceMainViewUI?.getRoomChair(bean.position)
          roomChair?.showKTV()
        }
      } catch (exception: Exception) {
        exception.printStackTrace()
      }
    } else {
      if (!TextUtils.isEmpty(messageBean.message)) {
        ToastToolKit.toastShort(messageBean.message)
      }
    }
  }

  override fun handleChangeRoomOwner(messageBean: VoiceMessageBean) {
    // The master's own client skips this rebuild.
    if (!PositionHelper.isMaster()) {
      val position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
      val bean: EnterRoomResult.EnterRoomUserItem = VoiceRoomDataSourceManager.getInstance().findUserByPosition(position)
      // The new owner leaves their old chair before taking chair 0, so they never occupy two
      // chairs.
      if (PositionHelper.isUpSeatAll(bean.position)) {
        val roomChair: RoomChair? = voiceMainViewUI?.getRoomChair(bean.position)
        roomChair?.downSeat(-1)
      }
      val roomChair0: RoomChair? = voiceMainViewUI?.getRoomChair(0)
      roomChair0?.upSeat(bean)
      voiceMainViewUI?.showMasterUI()
      voiceRoomDating?.updateNextVisibility()
    }
  }

  override fun handleChangeState(messageBean: VoiceMessageBean) {
    val state = messageBean.payload.optString("state")
    val position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
    val bean: EnterRoomResult.EnterRoomUserItem = VoiceRoomDataSourceManager.getInstance().findUserByPosition(position)
    PLog.logWarning(TAG, "uerState: " + bean.state)
    // "limit" bans the mic and "free" sets free style. An empty state clears both. Any other state
    // is ignored.
    when {
      TextUtils.equals("limit", state) -> handleBanMic(position, state)
      TextUtils.equals("free", state) -> handleFreeStyle(position, state)
      TextUtils.equals("", state) || TextUtils.isEmpty(state) -> {
        handleUnBanMic(position, state)
        handleUnFreeStyle(position, state)
      }
    }
  }


  override fun handleDownSeat(bean: VoiceMessageBean?) {
    voiceMainViewUI?.showMasterUI()
    GeneralUtils.postOnLineUsersChange()
    updatePacketButtonStatus()
  }

  override fun handleEmotion(messageBean: VoiceMessageBean) {
    val type: String = messageBean.payload.optString("type")
    val url: String = messageBean.payload.optString("url")
    val position: Int = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
    if (PositionHelper.isUpSeatAll(position)) {
      val voiceRoomChair: RoomChair? = voiceMainViewUI?.getRoomChair(position)
      var isShow = false
      //交友模式单独处理
      if (VoiceRoomConfig.getDating() && voiceRoomDating != null) {
        val headName0 = voiceRoomDating!!.headName0
        val headName1 = voiceRoomDating!!.headName1
        val headName2 = voiceRoomDating!!.headName2
        val headName3 = voiceRoomDating!!.headName3
        val headName4 = voiceRoomDating!!.headName4
        val type = messageBean.payload.optString("type")
        val url = messageBean.payload.optString("url")
        val position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
        val point = voiceRoomDating!!.getHeadPosition(position)

        // In active dating mode, seats other than 0 use the dating head position, raised by
        // ScreenUtils.dip2px(35f) pixels.
        if (voiceRoomDating!!.datingActive && position != 0 && point != null) {
          point.y -= ScreenUtils.dip2px(35f).toFloat()
          // Width and height come from the first head name whose value is non-zero, checked in
          // order 0 to 4. They fall back to 0 when none matches.
          val width = when {
            headName0.getSeatWidth(position) != 0 -> headName0.getSeatWidth(position)
            headName1.getSeatWidth(position) != 0 -> headName1.getSeatWidth(position)
            headName2.getSeatWidth(position) != 0 -> headName2.getSeatWidth(position)
            headName3.getSeatWidth(position) != 0 -> headName3.getSeatWidth(position)
            headName4.getSeatWidth(position) != 0 -> headName4.getSeatWidth(position)
            else -> 0
          }
          val height = when {
            headName0.getSeatHeight(position) != 0 -> headName0.getSeatHeight(position)
            headName1.getSeatHeight(position) != 0 -> headName1.getSeatHeight(position)
            headName2.getSeatHeight(position) != 0 -> headName2.getSeatHeight(position)
            headName3.getSeatHeight(position) != 0 -> headName3.getSeatHeight(position)
            headName4.getSeatHeight(position) != 0 -> headName4.getSeatHeight(position)
            else -> 0
          }
          EffectsUtils.postRoomEmotionEffect(position, point, width, height, type, url)
          isShow = true
        }
      }

      // isShow stops the effect from being posted twice when the dating branch already posted it.
      if (voiceRoomChair != null && !isShow) {
        EffectsUtils.postRoomEmotionEffect(position, voiceRoomChair.getEmotionHeadPositionOnScreen(), voiceRoomChair.getEmotionHeadWidth(), voiceRoomChair.getEmotionHeadHeight(), type, url)
      }

      // Only the local user's own emotions are posted as a record event.
      if (PositionHelper.isSelfPosition(position)) {
        RxToolKit.post(RoomEmotionEffectsRecordEvent(type, url))
      }
    }
  }

  override fun handleEnableAutoSing(bean: VoiceMessageBean?) {
  }

  override fun handleForceSeat(messageBean: VoiceMessageBean) {
    // A forced seat is treated the same as a normal up-seat.
    handleUpSeat(messageBean)
  }

  override fun handleGameActionResult(messageBean: VoiceMessageBean) {
    val result = GsonParser.fromJson2(ServerActionGameActionResult::class.java, messageBean.payload.toString())
    // The parse may yield null. "interactive_live" results are dropped here.
    if (result != null && !TextUtils.equals(result.type, "interactive_live")) {
      toGameActionResult(result)
    }
  }

  /**
   * Runs on the main thread because it starts activities.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun DrawerBoxEvent(event: ActivityEvent.DrawerBoxEvent) {
    val list = VoiceRoomConfig.getSidebarButtonListe().getCurrentValue()
    if (TextUtils.equals(event.type, "lottery")) {
      // The lottery opens only when a config is present.
      if (mLotteryConfig != null && mLotteryConfig.config != null) {
        val requestCode = LotteryActivity.DEFAULT_CODE
        LotteryActivity.start(mContext, VoiceRoomConfig.getRoomId(), mLotteryConfig.config.url)
      }
    } else if (list != null && list.size > 0) {
      for (i in 0 until list.size) {
        // Every sidebar entry whose type matches opens a page. The room id is appended to its url
        // after a "?".
        if (TextUtils.equals(list[i].type, event.type)) {
          TransWebViewActivity.start(mContext, list[i].url + "?room_id=" + VoiceRoomConfig.getRoomId())
        }
      }
    }
  }

}
