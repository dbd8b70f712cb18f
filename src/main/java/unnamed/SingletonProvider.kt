/*
 * Builds objects on demand for a zero-argument callback, with the kind fixed at construction
 * choosing what to return. The choices include main-thread Handlers, list adapters, music and
 * database helpers, an Agora RtcConnection, React Native gesture view-manager specs, a Yoga config
 * and plain values. Several kinds construct a fresh object on each call. Kinds 4, 11 and 26 hand
 * back helpers held by MainApplication, and kind 22 returns one helper cached in the application.
 * Kinds with no branch return null.
 */
package unnamed

import android.os.Handler
import android.os.Looper

import com.nornedex.GlobalUserState
import com.facebook.react.bridge.ModuleSpec
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxAccessor
import com.facebook.react.uimanager.ReactYogaConfigProvider
import com.facebook.yoga.YogaConfigFactory
import com.facebook.yoga.YogaErrata
import com.facebook.yoga.YogaNative
import com.mirezo.action.Destroyable

import io.agora.rtc2.RtcConnection

import cybemex.couple.ring.RingsCollectActivity
import cybemex.project.MainApplication
import cybemex.project.common.db.DaoHelper
import cybemex.project.common.db.RoomTempMsgDaoHelper
import cybemex.project.common.engine.ktvapi.KTVApiImpl
import cybemex.project.common.web.WebViewActivity
import cybemex.project.hig.championships.activity.TournamentResultsDetailActivity
import cybemex.project.hig.championships.adapter.TouramentResultsAdapter
import cybemex.project.music.MusicStock
import cybemex.project.music.activity.MusicAddToListActivity
import cybemex.project.music.activity.MusicListManagerActivity
import cybemex.project.music.adapter.MusicAdapterItemHelper
import cybemex.project.music.adapter.MusicListManagerAdapter
import cybemex.project.music.adapter.MusicMyListAdapter
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.music.musiccompany.concrete.MusicManager
import cybemex.project.music.musiccompany.fragment.MusicSubjectFragment
import cybemex.project.music.musiccompany.view.UploadMusicView
import cybemex.project.roombg.RoomBgChoiceActivity
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.roombg.RoomKtvBgSetActivity
import cybemex.project.roombg.adapter.ChoiceBgAdapter
import cybemex.project.roombg.adapter.UpLoadBgAdapter
import cybemex.project.voice.activity.RoomTitleActivity
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.LabelChoiceDialogFragment
import cybemex.project.voice.ktv.LikeMessageBottomView
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.packet.dialog.PacketResultInfoDialog
import cybemex.project.voice.video.dialog.VideoListDialog

class SingletonProvider(val kind: Int) : () -> Any? {
    /**
     * Kind 29 has no branch in invoke, so a provider built this way always yields null.
     */
    constructor(activity: WebViewActivity) : this(29)

    override fun invoke(): Any? {
        return when (kind) {
            // A new Handler is made per call, and runnables posted to it run on the main thread.
            0 -> Handler(Looper.getMainLooper())
            1 -> LabelChoiceDialogFragment.createLabelAdapter()
            2 -> LikeMessageBottomView.showGameEmoticon()
            // The room id and the uid are read at the moment of the call, and the uid is narrowed
            // with toInt, so each call reflects the current room and user.
            3 -> RtcConnection(VoiceRoomConfig.getRoomId(), GlobalUserState.getGlobalState().getUserUid().toInt())
            // Returns the musicInfoHelper owned by MainApplication, the same object that kind 11
            // returns.
            4 -> MusicAdapterItemHelper.daoHelperLazy.let { MainApplication.instance.musicInfoHelper }
            5 -> MusicMyListAdapter()
            6 -> MusicAddToListActivity.DEFAULT_LIST_ID.let { MusicMyListAdapter().run { this } }
            7 -> MusicCompanyDataSource.obtainDaoHelper()
            8 -> MusicMyListAdapter()
            9 -> MusicListManagerActivity.DEFAULT_FLAG.let { MusicListManagerAdapter() }
            // Returns the shared MusicManager instance instead of building a new one.
            10 -> MusicManager.instance
            11 -> MusicStock.let { MainApplication.instance.musicInfoHelper }
            12 -> MusicSubjectFragment.MusicTopicAdapter()
            13 -> MusicSubjectFragment.MusicTopicAdapter()
            14 -> PacketResultInfoDialog.createInfoAdapter()
            // Each ModuleSpec wraps a provider, so the two gesture-handler view managers, from
            // ReactViewManagerProvider kinds 17 and 18, are created only when React Native asks
            // for them by these names.
            15 -> {
                val rnGestureHandlerRootViewSpec =
                    ModuleSpec.viewManagerSpec(ReactViewManagerProvider(17))
                val rnGestureHandlerButtonSpec =
                    ModuleSpec.viewManagerSpec(ReactViewManagerProvider(18))

                mapOf(
                    Pair("RNGestureHandlerRootView", rnGestureHandlerRootViewSpec),
                    Pair("RNGestureHandlerButton", rnGestureHandlerButtonSpec)
                )
            }
            16 -> ReactNativeFeatureFlagsCxxAccessor()
            17 -> run {
                // Native Yoga config with point scale factor 0 and all errata enabled; the
                // factory allocates the native config and throws when that fails.
                val config = YogaConfigFactory.create()
                config.setPointScaleFactor(0.0f)
                config.setErrata(YogaErrata.ALL)
                config
            }
            // Yields Unit, not an object.
            18 -> RingsCollectActivity.START_INDEX.let { Unit }
            19 -> RoomBgChoiceActivity.DEFAULT_SCREEN_TYPE.let { ChoiceBgAdapter() }
            20 -> UpLoadBgAdapter()
            21 -> UpLoadBgAdapter()
            22 -> run {
                // One helper shared through the application, created under its lock
                val application = MainApplication.instance
                synchronized(application.dbLock) {
                    // A cache hit returns the stored helper without touching the DAOs; only a miss
                    // builds a new one from the four room-temp DAOs of the application's
                    // DaoHelper.
                    var helper = application.helperCache.get("ROOM_TEMP_MSG_HELPER") as RoomTempMsgDaoHelper?
                    if (helper == null) {
                        val daoHelper: DaoHelper = application.getDaoHelper()
                        helper = RoomTempMsgDaoHelper(
                            daoHelper.roomTempMsgDao,
                            daoHelper.roomTempMsgListDao,
                            daoHelper.roomTempMsgBlackListDao,
                            daoHelper.roomTempRecordDao
                        )
                        // putIfAbsent keeps whichever helper reached the cache first, so if one
                        // was stored in the meantime the newly built helper is dropped and the
                        // stored one is returned.
                        val existing = application.helperCache.putIfAbsent("ROOM_TEMP_MSG_HELPER", helper) as Destroyable?
                        if (existing != null) {
                            // The cast throws ClassCastException if the key holds some other
                            // Destroyable type.
                            helper = existing as RoomTempMsgDaoHelper
                        }
                    }
                    helper
                }
            }
            23 -> RoomTitleActivity.createRoomTitleAdapter()
            24 -> TournamentResultsDetailActivity.DEFAULT_INDEX.let { TouramentResultsAdapter() }
            25 -> true
            // Read from MainApplication on each call; no helper is created here.
            26 -> MainApplication.instance.musicDataEntityHelper
            27 -> VideoListDialog.createAdapter()
            else -> null
        }
    }
}
