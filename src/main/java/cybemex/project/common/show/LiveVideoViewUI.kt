/*
 * Drives the video tiles of a live room screen: up to four FrameLayout slots, each showing either
 * the local camera preview or one remote anchor's stream through the engine held by
 * RtcEngineManager. init calls initRtcListener, which registers listeners on that shared manager
 * and then calls synchronizeLiveStreamingStatus, the main entry point. That method caches the
 * anchor list while the channel is not joined. Otherwise it clears the slot map, starts or stops
 * local publishing depending on whether the current user is an anchor, binds each anchor to the
 * slot matching its list position, and rearranges the constraints for that anchor count.
 * uidByContainer and selfIndex are the state shared by the bind, unbind and layout steps, and
 * destroy undoes the listener registrations.
 */
package cybemex.project.common.show

import android.content.pm.PackageManager
import android.graphics.Outline
import android.view.TextureView
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.R
import com.garteria.PLog
import com.garteria.safe.GlideRequests
import com.bumptech.glide.Glide
import com.nornedex.GlobalUserState

import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcConnection
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration

import java.lang.ref.WeakReference

import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.show.utils.LiveVideoLayoutHelper
import cybemex.project.common.utils.SafeHandler
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import unnamed.CallbackDispatcher6
import unnamed.DispatchRunnable9
import unnamed.LayoutChangeListener
import unnamed.LogStringUtils
import unnamed.MessageFormatUtil
import unnamed.RemoteVideoStateHandler
import unnamed.SingletonProvider

class LiveVideoViewUI(
    private val mActivity: FragmentActivity,
    private val mView: View
) {
    /**
     * Slots 0 to 3 in order; getLayoutByIndex and layoutVideoContainers both rely on this order.
     */
    private val linkingLayout: FrameLayout?
    private val linkingLayout1: FrameLayout?
    private val linkingLayout2: FrameLayout?
    private val linkingLayout3: FrameLayout?
    private val userSecondRow: View?
    private val firstRow: View?
    @JvmField
    val messageList: View?
    private val giftView: View?
    @JvmField
    val coverPager: View?
    @JvmField
    val toolbar: View?
    private val higSpeakContainer: View?
    private val notOnAirView: View?

    private val channelListener = RemoteVideoStateHandler(this)
    /**
     * Both handlers are released in destroy.
     */
    private val handler = SafeHandler()
    val delayHandler = SafeHandler()
    private var engineListener: DispatchRunnable9? = null
    /**
     * Holds the last anchor data passed in while the engine was not connected; each such call
     * overwrites it and a connected call clears it.
     */
    var pendingData: LiveVideoSocketResult.Data? = null
    var listenerRef: WeakReference<Any>? = null
    var rtcReady: Boolean = false
    @JvmField
    var uidByContainer: LinkedHashMap<Int, Int> = LinkedHashMap()
    @JvmField
    var boundUids: LinkedHashSet<Int> = LinkedHashSet()
    /**
     * Slot holding the local preview; stopLocalVideo clears exactly this slot.
     */
    private var selfIndex: Int = 0

    /**
     * Gets only the rows whose root, avatar and name views were all found, so it can hold fewer
     * than four entries.
     */
    private val userInfoBars = mutableListOf<UserInfoBar>()
    private var userInfoViews: List<View> = emptyList()

    @JvmField
    val defaultAngle = 45
    @JvmField
    val bottomMarginDp = 20
    private val layoutChangeListener = LayoutChangeListener(this, 0)
    /** Whether the cover pager overlapped the toolbar at the last layout (LayoutChangeListener). */
    @JvmField
    var audioMuted = false
    /**
     * Four optional views; layoutVideoContainers shows each one only while the container with the
     * same index is VISIBLE.
     */
    private var placeholderViews: List<View?> = emptyList()
    @JvmField
    val TAG = "LiveVideoViewUI"
    @JvmField
    val channelConnection = lazy(SingletonProvider(3))

    // 头像裁剪为圆形
    private val avatarOutlineProvider = object : ViewOutlineProvider() {
        // Uses the current bounds, so the oval follows the view size on each outline update; with
        // clipToOutline set in init this rounds avatars before Glide's circleCrop.
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(0, 0, view.width, view.height)
        }
    }

    /**
     * Steps run in dependency order: views are looked up first, then userInfoViews is derived from
     * the finished userInfoBars list, and initRtcListener runs last because its immediate sync
     * reads every view field.
     */
    init {
        linkingLayout = mView.findViewById(R.id.videoLinkingLayout)
        linkingLayout1 = mView.findViewById(R.id.videoLinkingLayout1)
        linkingLayout2 = mView.findViewById(R.id.videoLinkingLayout2)
        linkingLayout3 = mView.findViewById(R.id.videoLinkingLayout3)

        userInfoBars.clear()
        for ((rootId, avatarId, nameId) in listOf(
            Triple(R.id.ll_user, R.id.videoLinkingLayout_image, R.id.videoLinkingLayout_name),
            Triple(R.id.ll_user1, R.id.videoLinkingLayout1_image, R.id.videoLinkingLayout1_name),
            Triple(R.id.ll_user2, R.id.videoLinkingLayout2_image, R.id.videoLinkingLayout2_name),
            Triple(R.id.ll_user3, R.id.videoLinkingLayout3_image, R.id.videoLinkingLayout3_name)
        )) {
            val root = mView.findViewById<View?>(rootId)
            val avatar = mView.findViewById<ImageView?>(avatarId)
            val name = mView.findViewById<TextView?>(nameId)
            // A row missing any of its three views is skipped, and the rows after it shift down
            // one index in userInfoBars.
            if (root != null && avatar != null && name != null) {
                avatar.clipToOutline = true
                avatar.outlineProvider = avatarOutlineProvider
                userInfoBars.add(UserInfoBar(root, avatar, name))
            }
        }
        userSecondRow = mView.findViewById(R.id.ll_user2)
        userInfoViews = userInfoBars.map { it.root }
        firstRow = mView.findViewById(R.id.ll_first_row)
        messageList = mView.findViewById(R.id.list_message)
        giftView = mView.findViewById(R.id.liv_gift)
        coverPager = mView.findViewById(R.id.cover_pager)
        toolbar = mView.findViewById(R.id.tool)
        higSpeakContainer = mView.findViewById(R.id.hig_speak_container)
        notOnAirView = mView.findViewById(R.id.ltv_not_on_air)

        // 这个是占位
        placeholderViews = listOf(
            mView.findViewById(R.id.ll_video_add0),
            mView.findViewById(R.id.ll_video_add1),
            mView.findViewById(R.id.ll_video_add2),
            mView.findViewById(R.id.ll_video_add3)
        )
        // The same listener instance is attached to both views.
        coverPager?.addOnLayoutChangeListener(layoutChangeListener)
        toolbar?.addOnLayoutChangeListener(layoutChangeListener)
        initRtcListener(VoiceRoomDataSourceManager.getInstance().liveRoomData)
    }


    /**
     * Any index outside 0..3 yields null; the bind methods then return without effect, so anchors
     * beyond the fourth are not rendered.
     */
    fun getLayoutByIndex(index: Int): FrameLayout? {
        return when (index) {
            0 -> linkingLayout
            1 -> linkingLayout1
            2 -> linkingLayout2
            3 -> linkingLayout3
            else -> null
        }
    }

    /**
     * Can be called again: the previous engine callback is removed before a new one replaces it,
     * and channelListener is removed before being re-added, so repeated calls keep one
     * registration of each.
     */
    fun initRtcListener(liveRoomData: LiveVideoSocketResult.Data?) {
        val rtc = RtcEngineManager.getInstance()
        engineListener?.also { rtc.musicStartCallbacks.remove(it) }
        engineListener = DispatchRunnable9(19, rtc, this)
        engineListener?.also {
            if (!rtc.musicStartCallbacks.contains(it)) {
                rtc.musicStartCallbacks.add(it)
            }
        }
        // 监听 Channel 是否已加入
        rtc.remoteVideoStateListeners.remove(channelListener)
        if (!rtc.remoteVideoStateListeners.contains(channelListener)) {
            rtc.remoteVideoStateListeners.add(channelListener)
        }
        LogStringUtils.logConcatBool("initRtcListener: register channel-opened listener, isInRtcRoom=", rtc.isRtcConnected(), TAG)
        rtc.rtcEngine?.let {
            // Only the return code is logged; a failure does not stop the sync that follows.
            MessageFormatUtil.logWithCode(it.enableVideo(), "enableVideo", "KTV_Scene_LOG")
        }
        // 立即同步一次当前状态
        synchronizeLiveStreamingStatus(liveRoomData)
    }


    /**
     * Drops the listeners that initRtcListener registered on the shared engine manager, and the
     * posted work.
     */
    fun destroy() {
        val rtc = RtcEngineManager.getInstance()
        engineListener?.also { rtc.musicStartCallbacks.remove(it) }
        engineListener = null
        rtc.remoteVideoStateListeners.remove(channelListener)
        handler.release()
        delayHandler.release()
    }

    /**
     * Switches the user to broadcaster, publishing camera and microphone while auto-subscribing to
     * others, then binds the preview and sets up the encoder.
     */
    fun startLocalVideo() {
        val option = ChannelMediaOptions()
        option.publishCameraTrack = true
        option.publishMicrophoneTrack = true
        option.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER
        option.autoSubscribeVideo = true
        option.autoSubscribeAudio = true
        val rtc = RtcEngineManager.getInstance()
        rtc.rtcEngine?.updateChannelMediaOptions(option)
        // The slot after the last inserted remote key. For example, keys inserted as 0 then 2 give
        // 3, and an empty map gives 0. synchronizeLiveStreamingStatus clears the map before
        // calling this, so there it is 0, and its anchor loop later rebinds the preview at the
        // real slot.
        selfIndex = (uidByContainer.keys.lastOrNull() ?: -1) + 1
        bindLocalVideo(selfIndex)
        // 明确告诉引擎：我要发本地视频
        rtc.setLocalVideoEnabled(true)
        // 记录并应用镜像编码配置
        val rtcEngineManager = RtcEngineManager.getInstance()
        // Set before the encoder is built; synchronizeLiveStreamingStatus later reads this flag to
        // choose the mirror mode.
        rtcEngineManager.mirrorEnabled = true
        rtcEngineManager.rtcEngine?.let {
            val encoder = VideoEncoderConfiguration()
            // Reuses the dimensions last stored on the manager; synchronizeLiveStreamingStatus
            // replaces them with sizes based on the anchor count.
            encoder.dimensions = VideoEncoderConfiguration.VideoDimensions(
                rtcEngineManager.videoWidth,
                rtcEngineManager.videoHeight
            )
            encoder.frameRate = VoiceRoomConfig.getInteractiveResolution().fps
            encoder.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_ENABLED
            val ret = it.setVideoEncoderConfiguration(encoder)
            MessageFormatUtil.logWithCode(ret, "setLocalVideoStreamMirrorEnabled", "KTV_Scene_LOG")
        }
        RtcEngineManager.getInstance().rtcEngine?.let {
            val ret = it.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
            MessageFormatUtil.logWithCode(ret, "muteLocalVideoStream", "KTV_Scene_LOG")
        }

        RtcEngineManager.getInstance().rtcEngine?.let {
            val ret = it.setDefaultAudioRoutetoSpeakerphone(true)
            MessageFormatUtil.logWithCode(ret, "muteLocalVideoStream", "KTV_Scene_LOG")
        }
        RtcEngineManager.getInstance().rtcEngine?.let {
            val ret = it.startPreview()
            MessageFormatUtil.logWithCode(ret, "startPreview", "KTV_Scene_LOG")
        }
        // 告诉引擎：我接下来会发本地视频
        RtcEngineManager.getInstance().muteLocalVideo(false)
        // Runs last, after the role, route and encoder calls above, re-applying the manager's
        // current engine setting.
        RtcEngineManager.getInstance().applyEngineSetting(RtcEngineManager.getInstance().engineSettings.currentSetting)
    }

    fun stopLocalVideo() {
        val rtc = RtcEngineManager.getInstance()
        rtc.setLocalVideoEnabled(false)
        rtc.muteLocalVideo(true)
        // A canvas with a null view detaches the local preview from whatever view it was rendering
        // into.
        val canvas = VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, 0)
        rtc.rtcEngine?.setupLocalVideo(canvas)
        getLayoutByIndex(selfIndex)?.apply {
            removeAllViews()
            // INVISIBLE rather than GONE, so layoutVideoContainers hides this slot's placeholder;
            // the next layout call sets GONE on slots at or past the remote count.
            visibility = View.INVISIBLE
        }
        // Passes the remote count. Example: remotes in slots 0 and 1 with self in slot 2 gives
        // count 2, which empties and hides slots 2 and 3 and lays out two tiles.
        layoutVideoContainers(uidByContainer.size)
    }

    fun synchronizeLiveStreamingStatus(liveRoomData: LiveVideoSocketResult.Data?) {
        // A disconnected engine means nothing can be bound yet, so the data is stored instead of
        // applied.
        if (!RtcEngineManager.getInstance().isRtcConnected()) {
            // rtc没有进入Channel则换个时机再处理
            pendingData = liveRoomData
            PLog.logInfo(TAG, "synchronizeLiveStreamingStatus: rtc not connected, cache data and wait")
            return
        }
        pendingData = null
        val anchors = liveRoomData?.anchors
        // With no anchors, every slot mapping is dropped and local video is stopped.
        // stopLocalVideo then lays out with a remote count of 0, which hides every tile and shows
        // notOnAirView.
        if (liveRoomData == null || anchors.isNullOrEmpty()) {
            // 全部下掉然后并且关闭本地视频推流
            unbindRemoteVideo(0)
            stopLocalVideo()
            return
        }
        // 解绑并清空旧映射
        uidByContainer.values.forEach {
            removeRemoteVideoCanvas(it)
            boundUids.remove(it)
        }
        uidByContainer.clear()

        // 判断本地用户是否在麦
        val localOn = anchors.any { it?.user_id?.let { id -> GlobalUserState.getGlobalState().isSelf(id) } == true }

        if (localOn) {
            // Both CAMERA and RECORD_AUDIO must already be granted; if either is missing the
            // permission request runs instead of startLocalVideo.
            val permissionGranted =
                ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

            if (permissionGranted) {
                startLocalVideo()
            } else {
                BluetoothPermissionUtil.requestPermissions(
                    mActivity,
                    CallbackDispatcher6(this, 26),
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.RECORD_AUDIO
                )
            }
        } else {
            // 本地用户不在麦上 停止本地视频推流
            stopLocalVideo()
        }

        // Counts null entries too, so [a, null] still shows info bars and lays out two tiles.
        val isMultiUser = anchors.size > 1

        // 根据每个人的数据进行绑定
        anchors.forEachIndexed { index, anchor ->
            anchor ?: return@forEachIndexed
            // 多人模式下显示用户信息
            if (isMultiUser) {
                // Row index equals anchor index, and getOrNull skips anchors that have no row.
                userInfoBars.getOrNull(index)?.let { ui ->
                    ui.root.visibility = View.VISIBLE
                    ui.tvName.text = anchor.name ?: ""
                    val avatar = anchor.avatar
                    val defaultHead = R.mipmap.default_head
                    val glide = (Glide.with(ui.ivAvatar.context) as GlideRequests)
                    // A blank or null avatar URL loads default_head directly; otherwise
                    // default_head serves as both the placeholder and the error image.
                    val req = if (!avatar.isNullOrBlank()) {
                        glide.load(avatar)
                            .placeholderRes(defaultHead)
                            .error(defaultHead)
                            .circleCrop()
                    } else {
                        glide.load(defaultHead).circleCrop()
                    }
                    req.into(ui.ivAvatar)
                }
            }

            // The current user's slot becomes selfIndex and shows the local preview, which
            // replaces the temporary binding made by startLocalVideo.
            if (anchor?.user_id?.let { id -> GlobalUserState.getGlobalState().isSelf(id) } == true) {
                selfIndex = index
                bindLocalVideo(selfIndex)
            } else {
                bindRemoteVideo(anchor.uid, index)
            }
        }
        // 解绑未使用的容器
        unbindRemoteVideo(anchors.size)
        // 更新布局
        layoutVideoContainers(anchors.size)
        // 更新分辨率 调整编码分辨率
        if (localOn) {
            // Encoder size follows the tile shape chosen by layoutVideoContainers for this anchor
            // count.
            val rtc = RtcEngineManager.getInstance()
            val people = anchors.size
            val engine = rtc.rtcEngine
            if (engine == null) {
                PLog.logWarn("KTV_Scene_LOG", "setVideoEncoderConfigurationByPeople: mRtcEngine is null, ignored")
                return
            }
            // Any missing or non-positive width, height or fps falls back to a default
            // InteractiveResolution.
            var resolution = VoiceRoomConfig.getInteractiveResolution()
            if (resolution == null || resolution.w <= 0 || resolution.h <= 0 || resolution.fps <= 0) {
                PLog.logWarn(
                    "KTV_Scene_LOG",
                    "setVideoEncoderConfigurationByPeople: invalid interactive resolution, use default 1280x720@15"
                )
                resolution = VoiceTopicManager.InteractiveResolution()
            }
            val encoder = VideoEncoderConfiguration()
            // With 1280x720, 1 anchor gives 1280x720 and 2 give 640x720. With 3, slot 0 is the
            // full-height start tile and gets 640x720, while slots 1 and 2 get 640x360. Four or
            // more give 640x360.
            encoder.dimensions = when {
                people <= 1 -> VideoEncoderConfiguration.VideoDimensions(resolution.w, resolution.h)
                people == 2 -> VideoEncoderConfiguration.VideoDimensions(resolution.w / 2, resolution.h)
                people == 3 -> if (selfIndex == 0) {
                    VideoEncoderConfiguration.VideoDimensions(resolution.w / 2, resolution.h)
                } else {
                    VideoEncoderConfiguration.VideoDimensions(resolution.w / 2, resolution.h / 2)
                }
                else -> VideoEncoderConfiguration.VideoDimensions(resolution.w / 2, resolution.h / 2)
            }
            encoder.frameRate = resolution.fps
            encoder.mirrorMode = if (rtc.mirrorEnabled) {
                VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_ENABLED
            } else {
                VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED
            }
            val ret = engine.setVideoEncoderConfiguration(encoder)
            // Stored back on the manager, and startLocalVideo reads them the next time it builds
            // an encoder config.
            rtc.videoWidth = encoder.dimensions.width
            rtc.videoHeight = encoder.dimensions.height
            PLog.logDebug(
                "KTV_Scene_LOG",
                MessageFormatUtil.concatInts(
                    people, selfIndex,
                    "setVideoEncoderConfigurationByPeople: people=", ", selfIndex=", ", mirror="
                )
                    .append(rtc.mirrorEnabled).append(", ret=").append(ret)
                    .append(",dimensions width").append(encoder.dimensions.width)
                    .append(",dimensions height").append(encoder.dimensions.height).toString()
            )
        }
    }

    /**
     * Uses a canvas with a null view for this uid on the shared connection to detach that remote
     * stream's rendering.
     */
    private fun removeRemoteVideoCanvas(uid: Int) {
        val rtc = RtcEngineManager.getInstance()
        val canvas = VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid)
        val connection = channelConnection.value as RtcConnection
        rtc.rtcEngine?.setupRemoteVideoEx(canvas, connection)
    }

    /**
     * Changes only the maps and engine canvases; views are hidden later by layoutVideoContainers.
     * A fromIndex of MAX_SLOTS or more does nothing.
     */
    fun unbindRemoteVideo(fromIndex: Int) {
        for (i in fromIndex until MAX_SLOTS) {
            uidByContainer.remove(i)?.let { uid ->
                removeRemoteVideoCanvas(uid)
                boundUids.remove(uid)
                PLog.logInfo(TAG, "unbindRemoteVideo: uid=$uid, container=$i")
            }
        }
    }

    /**
     * Empties and hides slots from count upward, then rewires the constraints of the visible
     * slots, placeholders, first row, cover pager and message list. Each block reassigns
     * layoutParams, which requests a new layout.
     */
    private fun layoutVideoContainers(count: Int) {
        val layouts =
            listOf(linkingLayout, linkingLayout1, linkingLayout2, linkingLayout3)
        val allInfoBars = userInfoViews
        val placeholders = placeholderViews
        // 设置 根据数量进行调整
        for (index in count until layouts.size) {
            layouts[index]?.removeAllViews()
            layouts[index]?.visibility = View.GONE
        }
        // For 0 or 1 tiles every info bar is hidden; otherwise only bars past count are hidden.
        // For example, count 3 hides bar 3.
        for (i in (if (count <= 1) 0 else count) until allInfoBars.size) {
            allInfoBars[i]?.visibility = View.GONE
        }
        when (count) {
            0 -> {}
            1 -> {
                (linkingLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    height = ConstraintLayout.LayoutParams.MATCH_PARENT
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    endToStart = ConstraintLayout.LayoutParams.UNSET
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    linkingLayout?.layoutParams = this

                }
            }

            2 -> {

                // Each call names the neighbouring container, so the first two slots are tied to
                // each other, with id_title_but and id_top given to both.
                LiveVideoLayoutHelper.placeStart(linkingLayout, R.id.videoLinkingLayout1, R.id.id_title_but, R.id.id_top)
                LiveVideoLayoutHelper.placeEnd(linkingLayout1, R.id.videoLinkingLayout, R.id.id_title_but, R.id.id_top)
            }

            3 -> {

                LiveVideoLayoutHelper.placeStart(linkingLayout, R.id.videoLinkingLayout1, R.id.id_title_but, R.id.id_top)

                // Slots 1 and 2 each reference the other, forming a column on the end side next to
                // slot 0.
                LiveVideoLayoutHelper.placeEnd(linkingLayout1, R.id.videoLinkingLayout, R.id.id_title_but, R.id.videoLinkingLayout2)

                LiveVideoLayoutHelper.placeEnd(linkingLayout2, R.id.videoLinkingLayout, R.id.videoLinkingLayout1, R.id.id_top)

                LiveVideoLayoutHelper.setFullWidthMode(userSecondRow, true)
            }

            else -> {

                // Four tiles as two rows of two: slots 0 and 1 reference slots 2 and 3, which in
                // turn reference id_top.
                LiveVideoLayoutHelper.placeStart(linkingLayout, R.id.videoLinkingLayout1, R.id.id_title_but, R.id.videoLinkingLayout2)
                LiveVideoLayoutHelper.placeEnd(linkingLayout1, R.id.videoLinkingLayout, R.id.id_title_but, R.id.videoLinkingLayout3)
                LiveVideoLayoutHelper.placeStart(linkingLayout2, R.id.videoLinkingLayout3, R.id.videoLinkingLayout, R.id.id_top)
                LiveVideoLayoutHelper.placeEnd(linkingLayout3, R.id.videoLinkingLayout2, R.id.videoLinkingLayout1, R.id.id_top)
                LiveVideoLayoutHelper.setFullWidthMode(userSecondRow, false)


            }
        }

        // Only the first placeholder gets a bottom margin, and only for a single tile: 20 dp times
        // density, for example 60 px at density 3, and 0 for any other count.
        placeholders.getOrNull(0)?.apply {
            (layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
                val ideally = count == 1
                lp.bottomMargin = if (ideally) (bottomMarginDp * resources.displayMetrics.density).toInt() else 0
                layoutParams = lp
            }
        }

        // 占位视图跟随视频容器显示
        val visibles = layouts.mapIndexed { i, v -> v?.takeIf { it.visibility == View.VISIBLE } != null };
        val visiblePlaceholders = listOf(
            placeholders.getOrNull(0),
            placeholders.getOrNull(1),
            placeholders.getOrNull(2),
            placeholders.getOrNull(3)
        )
        // A placeholder appears only with a VISIBLE container of the same index; INVISIBLE or GONE
        // containers hide it.
        visiblePlaceholders.forEachIndexed { index, v ->
            v?.visibility = if (visibles.getOrElse(index) { false }) View.VISIBLE else View.GONE;
        }
        // With 0 or 1 tiles the first row sits 10 dp above hig_speak_container, the cover pager
        // goes under the share button, and the message list fills the space from id_top down to
        // the first row.
        if (count <= 1) {
            // 单人或无人时的布局
            (firstRow?.layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
                lp.topToTop = ConstraintLayout.LayoutParams.UNSET
                lp.topToBottom = ConstraintLayout.LayoutParams.UNSET
                lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                lp.bottomToTop = R.id.hig_speak_container
                // Converts 10 dp to pixels; the bare 10 applies only when firstRow is null.
                lp.bottomMargin = firstRow?.resources?.displayMetrics?.let { dm -> (10 * dm.density).toInt() } ?: 10
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                firstRow?.layoutParams = lp
            }
            // 轮播图放在分享按钮下方
            (coverPager?.layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
                lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                lp.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                lp.bottomMargin = 0
                lp.topToTop = ConstraintLayout.LayoutParams.UNSET
                lp.topToBottom = R.id.iv_live_share
                lp.topMargin =
                    (coverPager?.resources?.displayMetrics?.let { (10 * it.density).toInt() }
                        ?: 10)
                coverPager?.layoutParams = lp
            }
            (messageList?.layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
                lp.topToTop = ConstraintLayout.LayoutParams.UNSET
                lp.topToBottom = R.id.id_top
                lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                lp.bottomToTop = R.id.ll_first_row
                messageList?.layoutParams = lp
            }
        } else {
            // 多个布置
            (firstRow?.layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
                lp.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                lp.topToBottom = R.id.id_top
                lp.topToTop = ConstraintLayout.LayoutParams.UNSET
                lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                firstRow?.layoutParams = lp
            }
            (coverPager?.layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
                lp.topToTop = ConstraintLayout.LayoutParams.UNSET
                lp.topToBottom = ConstraintLayout.LayoutParams.UNSET
                lp.topMargin = 0
                lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                lp.bottomToTop = R.id.hig_speak_container
                lp.bottomMargin =
                    (coverPager?.resources?.displayMetrics?.let { (10 * it.density).toInt() }
                        ?: 10)
                coverPager?.layoutParams = lp
            }
            (messageList?.layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
                lp.topToTop = ConstraintLayout.LayoutParams.UNSET
                lp.topToBottom = R.id.ll_first_row
                lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                lp.bottomToTop = R.id.hig_speak_container
                messageList?.layoutParams = lp
            }
        }
        // Shown only when the count is exactly 0.
        notOnAirView?.visibility = if (count == 0) View.VISIBLE else View.GONE
    }


    /**
     * An index outside 0..3 returns before the map is touched. When the slot held another uid,
     * that canvas is detached first. A same-uid rebind skips the detach but still replaces the
     * TextureView.
     */
    fun bindRemoteVideo(uid: Int, index: Int) {
        val layout = getLayoutByIndex(index) ?: return
        if (uidByContainer[index] != uid) {
            uidByContainer[index]?.let { removeRemoteVideoCanvas(it) }
        }
        uidByContainer[index] = uid
        layout.visibility = View.VISIBLE
        layout.removeAllViews()
        // Resumes receiving this uid's video before the new canvas is attached.
        RtcEngineManager.getInstance().rtcEngine?.muteRemoteVideoStream(uid, false)

        // A fresh TextureView is created each call; removeAllViews above has already dropped the
        // previous one.
        val surface = TextureView(mActivity)
        layout.addView(surface)

        val rtc = RtcEngineManager.getInstance()
        val canvas = VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid)
        val connection = channelConnection.value as RtcConnection
        rtc.rtcEngine?.setupRemoteVideoEx(canvas, connection)
    }

    /**
     * Only makes the slot visible and attaches the preview; it neither records the slot in
     * uidByContainer nor sets selfIndex, so callers assign selfIndex themselves.
     */
    private fun bindLocalVideo(index: Int) {
        val layout = getLayoutByIndex(index) ?: return
        layout.visibility = View.VISIBLE
        layout.removeAllViews()
        // 渲染本地视频
        RtcEngineManager.getInstance().setLocalVideoEnabled(true)
        val container = VideoLoader.VideoCanvasContainer(mActivity, layout)
        val child = container.container.getChildAt(container.viewIndex)
        var view = child
        // Reuses a TextureView already at viewIndex; for any other child, or none, a new one is
        // inserted there filling the container.
        if (view !is TextureView) {
            view = TextureView(container.container.getContext())
            container.container.addView(
                view,
                container.viewIndex,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
        }
        // Render mode and uid come from the VideoCanvasContainer built for this layout.
        val canvas = VideoCanvas(view, container.renderMode, container.uid)
        RtcEngineManager.getInstance().rtcEngine?.setupLocalVideo(canvas)
    }

    /**
     * Views of one user row in multi-anchor mode; root is what layoutVideoContainers shows or
     * hides.
     */
    data class UserInfoBar(
        val root: View,
        val ivAvatar: ImageView,
        val tvName: TextView,
    )

    companion object {
        /**
         * Upper bound for unbindRemoteVideo; it matches the four containers in getLayoutByIndex.
         */
        private const val MAX_SLOTS = 4
    }
}
