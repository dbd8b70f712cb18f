/*
 * Builds the voice room's main screen on top of a supplied content view: it finds the seat area,
 * message list, pet counter, upload button, drawer and debug buttons once, then hands seat work to
 * a ChairManger built over the seat container. Most public methods either forward to that manager
 * or recompute a status code from the room config and the current user's master role and push it
 * to FunctionBoxManager. initView runs from the constructor, so every lookup depends on
 * contentView being set at construction. destroy releases the drawer and chairs and clears every
 * view reference, after which the forwarding calls do nothing.
 */
package cybemex.project.voice.component

import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.AvatarBox
import com.nornedex.MicBox
import com.mirezo.action.Destroyable

import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.event.UpdateConfigEvent
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.common.model.action.ServerActionRelationlist
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.DrawerView
import cybemex.project.music.musiccompany.MusicUploadManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.contextpatch.AnonyFMPatchContext
import cybemex.project.voice.dialog.VoicePerfDebugDialog
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.gif.BasicComponent
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.voice.wedding.ReweddingConfigManager

import org.greenrobot.eventbus.EventBus

import unnamed.GeneralUtils

/**
 * contentView is the layout root that every lookup reads; it is mutable only so destroy can clear
 * it.
 */
class VoiceMainViewUIAddChair(var contentView: ViewGroup?, val musicPlayContext: AnonyFMPatchContext?) : BasicComponent(), Destroyable {

    private var mDrawerView: DrawerView? = null

    var ivClearMsg: ImageView? = null
    /**
     * Stays null if contentView was null during initChair, which turns every seat call below into
     * a no-op.
     */
    private var chairManger : ChairManger? = null

    var recyclerView: FlexibleRecycleView? = null
        private set

    private var clVoiceHig: ConstraintLayout? = null
    private var livVoiceHig: ImageView? = null

    private var flVoiceSeat: LinearLayout? = null
    /**
     * Posted by setLivVoiceHig with a 10 second delay to slide the banner back out.
     */
    private val clVoiceHigRunnable = Runnable { hideclVoiceHigAnimator() }

    private var tvUploadProgress: Button? = null

    private var mMessageContainer: ViewGroup? = null
    private var mPetCounter: TextView? = null

    private var mTvNewMessageTips: AppCompatTextView? = null

    private var tvAudioType : Button? = null
    private var tvAudioTypeLotton : Button? = null

    init {
        initView()
    }

    /**
     * Must run after flVoiceSeat is found in initView, because the manager receives that seat
     * container at construction.
     */
    private fun initChair(){
        contentView?.let {
            chairManger =ChairManger(it,flVoiceSeat)
        }
    }
    fun closeDebug() {
        tvAudioType?.visibility = View.GONE
        tvAudioTypeLotton?.visibility = View.GONE
    }

    /**
     * The chair manager is destroyed, then asked to drop its chairs, and only then released;
     * clearing the views afterwards makes later calls through these fields do nothing.
     */
    override fun destroy() {
        super.destroy()
        mDrawerView?.destroy()
        chairManger?.destroy()
        destroyChairs()
        chairManger=null
        contentView = null
        clVoiceHig = null
        livVoiceHig = null
        flVoiceSeat = null
        mMessageContainer = null
        recyclerView = null
        ivClearMsg = null
        mPetCounter = null
        tvUploadProgress = null
        mDrawerView = null
        mTvNewMessageTips = null
        tvAudioType = null
        tvAudioTypeLotton = null


    }

    fun destroyChairs(){
        chairManger?.destroyChairs()
    }

    fun displayData(){
        chairManger?.displayData()
    }

    /**
     * Both lookups force non-null, so they throw if destroy has cleared contentView or no view
     * under it carries the id.
     */
    fun findDatingById(id: Int): ViewGroup {
        return contentView?.findViewById(id)!!
    }

    fun findDatingViewById(id: Int): View {
        return contentView?.findViewById(id)!!
    }

    fun getDrawerView(): DrawerView? {
        return mDrawerView
    }

    fun getPetCounterView(): TextView?  = mPetCounter


    fun getTvNewMessageTips(): AppCompatTextView?  = mTvNewMessageTips

    fun getRoomChairS(): SparseArray<RoomChair>?{
        return chairManger?.getRoomChairs()
    }

    fun getRoomChair(index: Int): RoomChair? {
        return chairManger?.getRoomChair(index)
    }

    /**
     * Hands the server lock action to the chair manager, which updates the seats.
     */
    fun handleLocked(result: ServerActionLock){
        chairManger?.handleLocken(result)
    }

    fun  hideLivVoiceHig(){
        hideclVoiceHigAnimator()
    }

    fun hideMatchingSuccess(userPosition: Int){
        chairManger?.hideMatchingSuccess(userPosition)
    }

    fun initMembers(enterRoomResult: EnterRoomResult.EnterRoomMessage){
        chairManger?.initMembers(enterRoomResult)
    }

    /**
     * The order matters: the seat container is found before the chair manager is built, the
     * manager exists before switchoverDating uses it, and the debug buttons are found before
     * closeDebug and refreshDebugUI touch them.
     */
    fun initView() {
        mMessageContainer = contentView?.findViewById(R.id.message_container)
        recyclerView = contentView?.findViewById(R.id.list_message)

        mPetCounter = contentView?.findViewById(R.id.pet_counter)
        flVoiceSeat = contentView?.findViewById(R.id.fl_voice_seat)
        livVoiceHig = contentView?.findViewById(R.id.liv_voice_hig)
        clVoiceHig = contentView?.findViewById(R.id.cl_voice_hig)
        // A tap on the banner tells the room pager to stop scrolling, then slides the banner back
        // at once without waiting for the delayed runnable.
        clVoiceHig?.setOnClickListener {
            EventBus.getDefault().post(VoiceEvent.RoomPageScrollEvent(false))
            hideclVoiceHigAnimator()
        }

        initChair()

        switchoverDating()





        ivClearMsg = contentView?.findViewById(R.id.iv_clear_msg)

        tvUploadProgress = contentView?.findViewById(R.id.tv_upload_progress)
        tvUploadProgress?.setOnClickListener {
            // re-queue the first failed upload and resume uploading
            val singleton = MusicUploadManager.getInstance()
            // poll returns null on an empty retry queue, so nothing is re-queued; the button is
            // hidden either way.
            val failedBean = singleton.retryQueue.poll()
            if (null != failedBean) {
                singleton.waitingQueue.offer(failedBean)
                singleton.processNext(true)
            }
            refreshUploadUI(false)
        }


        // Makes the upload button clickable from the start.
        retry(true)


        // These refreshes push each function entry's first state; unlike showMasterUI this pass
        // skips the music console but also refreshes message display, the clear button and gift
        // animation.
        refreshPKBtn()
        refreshFunctionKTV()
        refreshWhisperBtn()
        refreshFunctionVideo()
        refreshFunctionLive()
        refreshFunctionBirthday()
        refreshFunctionTheme()
        refreshFunctionGoldWedding()
        refreshFunctionRank()
        updateMessageDisplay()
        refreshRoomDecorate()

        refreshClearMsg(VoiceRoomDataSourceManager.getInstance().selfIsMaster())
        refreshFunctionGiftAnim()

        tvAudioType = contentView?.findViewById(R.id.tv_audio_type)
        tvAudioTypeLotton = contentView?.findViewById(R.id.tv_audio_type_lotton)
        tvAudioType?.text = OrbitEngineManager.INSTANCE.getEngineType()
        // The debug buttons start hidden; refreshDebugUI may show them again when logging is
        // enabled.
        closeDebug()

        refreshDebugUI(false)

        mDrawerView = contentView?.findViewById(R.id.dv)

        /************************新消息***************************/
        mTvNewMessageTips = contentView?.findViewById(R.id.tv_new_message_tips)
    }

    private fun refreshFunctionGiftAnim() {
        FunctionBoxManager.updateGiftAnimStatus(VoiceRoomDataSourceManager.getInstance().giftAnimState)
    }

    fun onResume() {
        chairManger?.onResume()
    }

    fun refreshClearMsg(need: Boolean) {
        ivClearMsg?.visibility = if (need) View.VISIBLE else View.GONE
    }

    /**
     * Debug buttons are shown only while PLog.enabled is true; with it false nothing here changes.
     */
    fun refreshDebugUI(isConnected: Boolean) {
        if (PLog.enabled) {
            if (PLog.enabled) {
                showDebug(isConnected)
            } else {
                closeDebug()
            }
        }
    }

    fun refreshFunctionBirthday() {
        // Offered while the room config opens the cake: 0 starts a banquet, 1 finishes the one
        // that is running; 2 hides the entry.
        if (VoiceRoomConfig.getCakeDisplay()) {
            // isNoCake true gives 0, false gives 1.
            FunctionBoxManager.updateBirthdayStatus(if (VoiceRoomDataSourceManager.getInstance().isNoCake) 0 else 1)
        } else {
            FunctionBoxManager.updateBirthdayStatus(2)
        }
    }

    /**
     * Status 2 when reweddings are closed; 1 only for the deed owner whose revisit entry for this
     * room id has status 0; 0 in every other case, including a missing config or no matching
     * entry.
     */
    fun refreshFunctionGoldWedding() {
        if (!VoiceRoomConfig.isOpenRewedding()) {
            FunctionBoxManager.setGoldWeddingStatus(2)
            return
        }
        if (VoiceRoomConfig.isDeedOwner()) {
            val config = ReweddingConfigManager.getReweddingConfig()
            val selectedInfo = config?.all_revisit_info?.list?.find { it.room_id == VoiceRoomConfig.getRoomId() }
            if (selectedInfo != null && selectedInfo.status == 0) {
                FunctionBoxManager.setGoldWeddingStatus(1)
                return
            }
        }
        FunctionBoxManager.setGoldWeddingStatus(0)
    }



    /**
     * Non-masters always get 0; a master gets 1 in a KTV room and 2 otherwise.
     */
    fun refreshFunctionKTV() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            if (VoiceRoomConfig.isIsKTV()) {
                FunctionBoxManager.updateKTVStatus(1)
            } else {
                FunctionBoxManager.updateKTVStatus(2)
            }
        } else {
            FunctionBoxManager.updateKTVStatus(0)
        }
    }

    /**
     * 0 only when live display is on and the user is master; 1 otherwise.
     */
    fun refreshFunctionLive() {
        if (VoiceRoomConfig.getLiveDisplay() && VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            FunctionBoxManager.updateLiveVideoStatus(0)
        } else {
            FunctionBoxManager.updateLiveVideoStatus(1)
        }
    }

    /**
     * Only a master outside multi-screen mode reaches the rank check: 1 when the room rank is
     * open, 2 when not; everyone else gets 0.
     */
    fun refreshFunctionRank() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() && !VoiceRoomDataSourceManager.getInstance().isMultiScreen) {
            if (VoiceRoomConfig.getRight().isRoomRankOpen()) {
                FunctionBoxManager.updateRankStatus(1)
                return
            } else {
                FunctionBoxManager.updateRankStatus(2)
            }
        } else {
            FunctionBoxManager.updateRankStatus(0)
        }

    }

    /**
     * Only the master gets status 0 together with the theme action; others get 2.
     */
    fun refreshFunctionTheme() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            FunctionBoxManager.setThemeStatus(0)
            FunctionBoxManager.setThemAction()
        } else {
            FunctionBoxManager.setThemeStatus(2)
        }
    }

    /**
     * A master with video display on gets 1 if video rights are granted, else 3; everyone else
     * gets 0.
     */
    fun refreshFunctionVideo() {
        if (VoiceRoomConfig.getVideoDisplay() && VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            if (VoiceRoomConfig.getVideoRight()) {
                FunctionBoxManager.updateVideoStatus(1)
            } else {
                FunctionBoxManager.updateVideoStatus(3)
            }
        } else {
            FunctionBoxManager.updateVideoStatus(0)
        }
    }

    /**
     * With the update flag set, the status depends only on the music console right (0 open, 1 not
     * or no rights); without it, the master gets 3 and others 2.
     */
    fun refreshMusicConsole() {
        if (VoiceRoomDataSourceManager.getInstance().updatePlManagerBoolean) {
            if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().openMusicConsole()) {
                FunctionBoxManager.setMusicConsoleStatus(0)
            } else {
                FunctionBoxManager.setMusicConsoleStatus(1)
            }
        } else {
            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                FunctionBoxManager.setMusicConsoleStatus(3)
            } else {
                FunctionBoxManager.setMusicConsoleStatus(2)
            }
        }

    }

    /**
     * A master gets 1 only with PK support in a non-spy room, otherwise 3; non-masters get 0. A
     * dating room then overwrites any of these with 0.
     */
    fun refreshPKBtn() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            // 加入pk的入口的显示，添加特殊房判断
            if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().supportPK() && !VoiceRoomConfig.isSpyRoom()) {
                FunctionBoxManager.setPKLiveStatus(1)
            } else {
                FunctionBoxManager.setPKLiveStatus(3)
            }
        } else {
            FunctionBoxManager.setPKLiveStatus(0)
        }

        if (VoiceRoomConfig.getDating()) {
            FunctionBoxManager.setPKLiveStatus(0)
        }
    }

    /**
     * Decoration animation is on only when the user is master and the data source reports
     * decoration; the callback is always null.
     */
    fun refreshRoomDecorate() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            if (VoiceRoomDataSourceManager.getInstance().getDecorate()) {
                FunctionBoxManager.setRoomDecorateAnimStatus(true, null)
            } else {
                FunctionBoxManager.setRoomDecorateAnimStatus(false, null)
            }
        } else {
            FunctionBoxManager.setRoomDecorateAnimStatus(false, null)
        }

    }

    /**
     * Shows or hides the upload button; both upload-progress setters call it with true before
     * writing text.
     */
    fun refreshUploadUI(isShow: Boolean) {
        if (isShow) {
            if (tvUploadProgress != null) {
                tvUploadProgress!!.visibility = View.VISIBLE
            }
        } else {
            if (tvUploadProgress != null) {
                tvUploadProgress!!.visibility = View.GONE
            }
        }
    }

    /**
     * For a master, status 1 when any of wedding room, spy room, KTV, no whisper-mode right or an
     * ongoing PK holds, else 0; non-masters get 2.
     */
    fun refreshWhisperBtn() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            if (VoiceRoomConfig.isWeddingRoom() || VoiceRoomConfig.isSpyRoom() || VoiceRoomConfig.isIsKTV() || !VoiceRoomConfig.getRight().canChangeWhisperMode() || VoiceRoomDataSourceManager.getInstance().isPKing()) {
                FunctionBoxManager.setTheaterStatus(1)
            } else {
                FunctionBoxManager.setTheaterStatus(0)
            }
        } else {
            FunctionBoxManager.setTheaterStatus(2)
        }
    }


    fun retry(isEnable: Boolean) {
        if (tvUploadProgress != null) {
            tvUploadProgress!!.isClickable = isEnable
        }
    }

    fun setClearMsg(listener: View.OnClickListener?) {
        ivClearMsg?.setOnClickListener(listener)
    }

    /**
     * A null or empty url does nothing. Otherwise the image loads and the banner slides left by
     * its own width over one second; a width of 0, as before layout, leaves it in place. Removing
     * the pending runnable before posting it again means each call restarts the 10 second hide
     * timer.
     */
    fun setLivVoiceHig(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            PicassoUtils.loadWithLoader(livVoiceHig, url)
            clVoiceHig?.let {
                val objectAnimator = ObjectAnimator.ofFloat(
                        clVoiceHig,
                        View.TRANSLATION_X, (-it.width).toFloat()
                )
                objectAnimator.duration = 1000
                objectAnimator.start()
            }
            clVoiceHig?.removeCallbacks(clVoiceHigRunnable)
            clVoiceHig?.postDelayed(clVoiceHigRunnable,10000)
        }
    }

    fun setNewMsgTipsVisibility(visibility: Boolean) {
        mTvNewMessageTips?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Work is posted to the view's queue, so it runs after pending layout and is skipped if the
     * counter was cleared or detached by then.
     */
    fun setPetCounterPosition(left: Float, top: Float) {

        mPetCounter?.post {
            if (mPetCounter == null || !mPetCounter!!.isAttachedToWindow) {
                return@post
            }
            mPetCounter?.context ?: return@post
            // Coordinates truncate toward zero: left 100.7 becomes 100, and the start margin is
            // 100 minus ten dp in pixels; the top margin is the truncated top plus four dp.
            val oX = left.toInt()
            val oY = top.toInt()
            val params = mPetCounter?.layoutParams as? FrameLayout.LayoutParams
            params?.topMargin = ScreenUtils.dpToPx(4f) + oY
            params?.marginStart = oX - ScreenUtils.dip2px(10f)

            mPetCounter?.layoutParams = params
        }

    }

    /**
     * The label joins the engine type with a connected or not-connected suffix; tapping it opens
     * the performance dialog, and the second button fills the seats with test users.
     */
    fun showDebug(isConnected: Boolean) {
        tvAudioType?.visibility = View.VISIBLE
        val s = if (isConnected) "已连接" else "未连接"
        tvAudioType?.text = "${OrbitEngineManager.INSTANCE.getEngineType()}$s"
        tvAudioType?.setOnClickListener {
            VoicePerfDebugDialog.show(tvAudioType?.context)
        }
        tvAudioTypeLotton?.visibility = View.VISIBLE
        tvAudioTypeLotton?.setOnClickListener {
            fillSeatsWithRelationship()
        }
    }

    /**
     * Re-runs every function-entry refresh, including the music console that initView skips, so it
     * picks up changes to role or room config.
     */
    fun showMasterUI() {
        refreshPKBtn()
        refreshFunctionKTV()
        refreshWhisperBtn()
        refreshFunctionVideo()
        refreshFunctionLive()
        refreshFunctionBirthday()
        refreshFunctionTheme()
        refreshFunctionGoldWedding()
        refreshFunctionRank()
        refreshMusicConsole()
        refreshRoomDecorate()
    }

    /** A new audio config changes which function buttons show, so they are refreshed as for the master. */
    fun refreshAudioConfig() = showMasterUI()

    fun showMatchingSuccess(){
        chairManger?.showMatchingSuccess()
    }

    fun switchoverDating(){
        chairManger?.switchoverDating()
    }

    fun updateMerry(callback : (() -> Unit)?){
        chairManger?.updateMerry(callback)
    }

    fun updateMessageDisplay() {
        val configEvent = UpdateConfigEvent.VoiceRoomEvent()
        RxToolKit.post(configEvent)
    }

    /**
     * The string resource takes the progress value and a literal percent sign is appended:
     * progress 42 formats the resource with 42, then adds "%".
     */
    fun updateProgress(progress: Int) {
        refreshUploadUI(true)
        val toString=String.format("%s%%",MessageUtils.getString(R.string.str_music_upload_ing,progress))
        tvUploadProgress?.text = toString
    }

    fun updateState(finish: String?) {
        refreshUploadUI(true)
        tvUploadProgress?.text = finish
    }

    // Debug helper: seats test users on every chair and links neighbouring seats with a relation
    private fun fillSeatsWithRelationship() {
        // Nothing happens without a chair manager or with a seat limit of 0 or less.
        val chairs = chairManger
        if (chairs == null) {
            return
        }
        val maxSeatCount = VoiceRoomConfig.getMaxChairNumber()
        if (maxSeatCount <= 0) {
            return
        }

        val dataSource = VoiceRoomDataSourceManager.getInstance()
        val avatarTypes = arrayOf(
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing",
                "customize_head_canruofanxing"
        )

        // Seats are numbered from 1 up to the limit inclusive, and each pass makes one user, one
        // seat and one relation.
        for (position in 1..maxSeatCount) {
            val avatarColor = AvatarBox.AvatarColor().apply {
                // Hue spreads the seats around the colour wheel: with 8 seats, seat 3 gets 1080 /
                // 8 = 135 and seat 8 wraps to 0. Each channel stays between 50 and 199; seat 12
                // gives red (156 % 150) + 50 = 56.
                hue = ((360 * position) / Math.max(maxSeatCount, 1)) % 360
                r = ((position * 13) % 150) + 50
                g = ((position * 29) % 150) + 50
                b = ((position * 47) % 150) + 50
            }
            val seatUser = EnterRoomResult.EnterRoomUserItem().apply {
                id = GeneralUtils.concatIntString(position, "test_debug_user_")
                name = GeneralUtils.concatIntString(position, "测试")
                this.position = position
                // Sex alternates, 1 for odd seats and 0 for even ones.
                sex = position % 2
                avatar = ""
                avatar_box = AvatarBox().apply {
                    // The 16-entry table is indexed modulo its size, so seat 17 reuses the first
                    // entry.
                    avatar_box_type = avatarTypes[(position - 1) % avatarTypes.size]
                    color = avatarColor
                    default_text = GeneralUtils.concatIntString(position, "V")
                }
                mic = MicBox().apply {
                    decor_type = "vip_mic_djs"
                    color = avatarColor
                }
                name_effect = "17e9ff"
            }

            // The user is registered with the data source before being seated, then the chair gets
            // the user with the mic opened and speaking.
            dataSource.handleUpdateUserInfo(seatUser)
            val roomChair = chairs.getRoomChair(position)
            roomChair?.upSeat(seatUser)
            roomChair?.openMic()
            roomChair?.speak()

            val relationInfo = ServerActionRelationlist.RelationlistItem().apply {
                // Each relation pairs the previous seat's id with this one; for seat 1 the pair
                // names index 0, which no pass of the loop creates.
                user_ids = arrayListOf(
                        GeneralUtils.concatIntString(position - 1, "test_debug_user_"),
                        GeneralUtils.concatIntString(position, "test_debug_user_")
                )
                nexus_effect = "gx_zhiji_shts"
                time = System.currentTimeMillis()
            }
            // Relations are added only when the data source already holds a relation list.
            dataSource.relationList?.add(relationInfo)
        }
    }



    /**
     * Slides the banner back to translation 0 over one second; it is the step run by the delayed
     * runnable, the banner tap and hideLivVoiceHig.
     */
    fun hideclVoiceHigAnimator(){
        clVoiceHig?.let {
            val objectAnimator = ObjectAnimator.ofFloat(
                    clVoiceHig,
                    View.TRANSLATION_X, 0f
            )
            objectAnimator.duration = 1000
            objectAnimator.addListener(object : AnimatorListenerAdapter() {})
            objectAnimator.start()
        }
    }

    companion object {
        /** The delayed step of clVoiceHigRunnable (unnamed IndexedTaskRunnable). */
        @JvmStatic
        fun onDelayedRun(view: VoiceMainViewUIAddChair) {
            view.hideclVoiceHigAnimator()
        }
    }
}
