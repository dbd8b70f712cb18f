/*
 * A bottom-sheet dialog that builds an ordered list of BoxAction entries from the chat type, KTV
 * mode, host role and room config, cuts it into pages through FunctionBoxManager and shows them in
 * a ViewPager2 with a dot indicator. Public setters add, remove, move or update entries in
 * actionList, and most then rebuild the pages and push them to the adapter. Actions are built with
 * the dialog, which implements Updatable, and its onUpdate also rebuilds the pages. A
 * FunctionBoxEvent.Dismiss event, registered through RxToolKit, closes the dialog.
 */
package cybemex.project.voice.video.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.RxToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.functionbox.action.GiftAnimAction
import cybemex.project.common.functionbox.action.LiveVideoOnAirAction
import cybemex.project.common.functionbox.action.LiveVideoOnAirInvitationAction
import cybemex.project.common.functionbox.action.LotteryAction
import cybemex.project.common.functionbox.action.MusicAction
import cybemex.project.common.functionbox.action.PKAction
import cybemex.project.common.functionbox.action.PacketAction
import cybemex.project.common.functionbox.action.RedPacketAction
import cybemex.project.common.functionbox.action.ThemeAction
import cybemex.project.common.view.OvalNavigationView
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

/**
 * chatType 2 turns on the live-video, music and positioned-packet branches below; other values
 * skip them.
 */
class VideoFunctionBottomDialog(val mContext: Context, val chatType: Int) : SafeDialog(mContext, R.style.ActionSheetDialogStyle), Updatable {

    /**
     * The order of this list is the display order; pages are rebuilt from it after structural
     * changes, not edited in place.
     */
    private var actionList = arrayListOf<BoxAction>()
    /**
     * Set only when addMusicActionIfNeed creates one and cleared by removeMusicAction.
     */
    var musicAction: MusicAction? = null
    /**
     * themeAction and pkAction are created in initData in every case, even when they are not added
     * to the list, so later setters can reuse them.
     */
    var themeAction: ThemeAction? = null
    var pkAction: PKAction? = null
    var giftAnimAction: GiftAnimAction? = null
    /**
     * packetAction and giftAnimAction are cached so that hiding and showing again reuses the same
     * instance, and contains() checks stop duplicates.
     */
    var packetAction: PacketAction? = null

    /**
     * Pages built from actionList by FunctionBoxManager.initVpData with 8 as the per-page
     * argument; replaced as a whole on each rebuild.
     */
    private var datas: MutableList<List<BoxAction>>? = null
    var mViewPagerAdapter: FunctionBoxManager.ViewPagerAdapter? = null

    /**
     * The content view must be set before initView looks up views, and initData must fill
     * actionList before initView sizes the pager from it; window!! throws if the dialog has no
     * window.
     */
    init {
        setContentView(R.layout.layout_voice_room_dialog_function_box)
        initData()
        initView()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.let {
            it.setGravity(Gravity.BOTTOM)
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }
    }

    /**
     * Example: chatType 2, host, not KTV, on seat with packets displayed and music state not 2
     * gives [LiveOnAir, Invitation, RedPacket, Lottery, Packet, GiftAnim], then music is inserted
     * before Packet at index 4.
     */
    private fun initData() {
        val isKTV = VoiceRoomConfig.isIsKTV()
        val dataSourceManager = VoiceRoomDataSourceManager.getInstance()
        val isSelfMaster = dataSourceManager.selfIsMaster()
        themeAction = ThemeAction(mContext, this)
        pkAction = PKAction(mContext, this)
        if (chatType == 2) {
            if (isSelfMaster) {
                val liveVideoOnAirAction = LiveVideoOnAirAction(this, mContext)
                // Live state 0 means the room is living and 1 means it is not; the other setters
                // use the same mapping.
                if (VoiceRoomConfig.getIsLiving()) {
                    liveVideoOnAirAction.updateLiveState(0)
                } else {
                    liveVideoOnAirAction.updateLiveState(1)
                }
                // Indices 0 and 1 are valid here because actionList is still empty when this
                // branch runs.
                actionList.add(0, liveVideoOnAirAction)
                val liveVideoOnAirInvitationAction = LiveVideoOnAirInvitationAction(this)
                actionList.add(1, liveVideoOnAirInvitationAction)
            }
        }
        if (isKTV && isSelfMaster) {
            themeAction?.let {
                actionList.add(it)
            }
            pkAction?.let {
                actionList.add(it)
            }
        }
        actionList.add(RedPacketAction(mContext, this))
        actionList.add(LotteryAction(mContext, this))

        // In KTV the packet is appended directly; the chatType 2 branch goes through
        // setPacketStatus, which places it before the gift-animation entry.
        if (isKTV) {
            // 从麦上抬走之后,如果没有打开口令红包的权限就没必要显示
            if (dataSourceManager.selfIsUpSeat() && VoiceRoomConfig.getPacketDisplay()) {
                actionList.add(PacketAction(mContext, this))
            }
            refreshGiftAnimStatus()
        } else if (chatType == 2) {
            setPacketStatus()
            refreshGiftAnimStatus()
        }
        if (chatType == 2) {
            addMusicActionIfNeed()
        }
    }

    /**
     * The Dismiss listener is keyed to this dialog; releaseRx is the matching cleanup call.
     */
    private fun initView() {
        // 支持滑动的pager
        val vp = findViewById<ViewPager2>(R.id.vp_function_box)
        // 小圆点
        val nv = findViewById<OvalNavigationView>(R.id.rnv_bottom)
        bindVoiceVpUI(vp, nv)

        RxToolKit.Build(FunctionBoxEvent.Dismiss::class.java, this).action {
            dismiss()
        }.register()
    }

    /**
     * The dot count is set here only, from the initial list size, and later rebuilds update the
     * pages but do not call setItemCount again.
     */
    private fun bindVoiceVpUI(vp: ViewPager2, roundNavigationView: OvalNavigationView) {
        roundNavigationView.setItemCount(FunctionBoxManager.getNavigationCount(actionList.size, 8))
        datas = FunctionBoxManager.initVpData(actionList, 8)
        datas?.let {
            mViewPagerAdapter = FunctionBoxManager.ViewPagerAdapter().apply {
                updateData(it)
            }
            vp.adapter = mViewPagerAdapter
            // Keeps the highlighted dot in step with the page the user swipes to.
            vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    roundNavigationView.setCurrentItem(position)
                }
            })
        }
    }

    /**
     * The same three-step rebuild is written inline in several setters below.
     */
    private fun refreshPagerData() {
        datas = FunctionBoxManager.initVpData(actionList, 8)
        datas?.let { mViewPagerAdapter?.updateData(it) }
        mViewPagerAdapter?.notifyDataSetChanged()
    }

    /**
     * For the host, existing on-air entries only change state; for others, the entry is appended
     * when live and every on-air entry is removed when not.
     */
    fun setLiveVideo(isLive: Boolean) {
        val manager = VoiceRoomDataSourceManager.getInstance()
        if (manager.selfIsMaster()) {
            for (item in actionList) {
                if (item is LiveVideoOnAirAction) {
                    if (isLive) {
                        item.updateLiveState(0)
                    } else {
                        item.updateLiveState(1)
                    }
                }
            }
        } else {
            if (isLive) {
                // Becomes true if any on-air entry already exists, so a second one is never
                // appended.
                var isMaxAction = false
                for (item in actionList) {
                    if (item is LiveVideoOnAirAction) {
                        isMaxAction = true
                    }
                }
                if (!isMaxAction) {
                    val liveVideoOnAirAction = LiveVideoOnAirAction(this, mContext)
                    liveVideoOnAirAction.updateLiveState(0)
                    actionList.add(liveVideoOnAirAction)
                }
            } else {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping.
                val it = actionList.iterator()
                while (it.hasNext()) {
                    val item = it.next()
                    if (item is LiveVideoOnAirAction) {
                        it.remove()
                    }
                }
            }

        }
        datas = FunctionBoxManager.initVpData(actionList, 8)
        datas?.let { mViewPagerAdapter?.updateData(it) }
        mViewPagerAdapter?.notifyDataSetChanged()
    }

    /**
     * 设置红包的状态
     *
     */
    fun setRedStatus(show: Boolean) {
        for (item in actionList) {
            if (item is RedPacketAction) {
                if (show) {
                    item.setMode(1)
                } else {
                    item.setMode(0)
                }
            }
        }
    }

    /**
     * 设置PK模式
     */
    fun setPKLiveStatus(mode: Int) {
        // isDel is true when any PKAction is already present, so the else branch never adds
        // pkAction twice.
        var isDel = false
        actionList.forEachIndexed { _, item ->
            if (item is PKAction) {
                isDel = true
            }
        }

        // Mode 0 removes the first PKAction; other modes add pkAction once and pass the mode
        // on.
        if (mode == 0) {
            for (index in actionList.indices) {
                if (actionList[index] is PKAction) {
                    // remove(element) drops the first equal entry, and the break stops the loop
                    // before the shifted indices are read.
                    actionList.remove(actionList[index])
                    break
                }
            }
        } else {
            pkAction?.let {
                if (!isDel) {
                    actionList.add(it);
                }
                // The mode is forwarded even when pkAction was already in the list.
                it.setMode(mode)
            }
        }
        datas = FunctionBoxManager.initVpData(actionList, 8)
        datas?.let { mViewPagerAdapter?.updateData(it) }
        mViewPagerAdapter?.notifyDataSetChanged()
    }


    /**
     * For chatType 2 this pins the on-air entry to index 0 and the invitation to index 1 by
     * creating or moving them; for other types it adds or removes one ThemeAction at the front.
     */
    fun setThemeActionStatus(show: Boolean) {
        if (show) {
            if (chatType == 2) {
                var isHaveIndex = -1
                for ((index, boxAction) in actionList.withIndex()) {
                    if (boxAction is LiveVideoOnAirAction) {
                        isHaveIndex = index
                        break
                    }
                }
                if (isHaveIndex == -1) {
                    val liveVideoOnAirAction = LiveVideoOnAirAction(this, mContext)
                    if (VoiceRoomConfig.getIsLiving()) {
                        liveVideoOnAirAction.updateLiveState(0)
                    } else {
                        liveVideoOnAirAction.updateLiveState(1)
                    }
                    actionList.add(0, liveVideoOnAirAction)
                } else {
                    // Example: [RedPacket, LiveOnAir, Lottery] has the entry at 1, so removeAt(1)
                    // then add(0) gives [LiveOnAir, RedPacket, Lottery].
                    if (isHaveIndex != 0) {
                        val indexItem = actionList.removeAt(isHaveIndex)
                        actionList.add(0, indexItem)
                    }
                }

                var isHaveLiveInvitation = -1
                for ((index, boxAction) in actionList.withIndex()) {
                    if (boxAction is LiveVideoOnAirInvitationAction) {
                        isHaveLiveInvitation = index
                        break
                    }
                }
                if (isHaveLiveInvitation == -1) {
                    val liveVideoOnAirInvitationAction = LiveVideoOnAirInvitationAction(this)
                    // Index 1 is valid because the step above has made sure an on-air entry sits
                    // at index 0.
                    actionList.add(1, liveVideoOnAirInvitationAction)
                } else {
                    if (isHaveLiveInvitation != 1) {
                        val indexItem = actionList.removeAt(isHaveLiveInvitation)
                        actionList.add(1, indexItem)
                    }
                }

                addMusicActionIfNeed()
            } else {
                // If a ThemeAction is already present, this rebuilds and returns early so that a
                // second one is not added.
                for (item in actionList) {
                    if (item is ThemeAction) {
                        datas = FunctionBoxManager.initVpData(actionList, 8)
                        datas?.let { mViewPagerAdapter?.updateData(it) }
                        mViewPagerAdapter?.notifyDataSetChanged()
                        return
                    }
                }
                themeAction?.let {
                    actionList.add(0, it)
                }
            }
        } else {
            if (chatType == 2) {
                val it = actionList.iterator()
                while (it.hasNext()) {
                    val item = it.next()
                    if (item is LiveVideoOnAirAction) {
                        // Reads the class-level liveState, not the item's own state, and keeps
                        // on-air entries while it is 0 (living).
                        if (LiveVideoOnAirAction.liveState != 0) {
                            it.remove()
                        }
                    } else if (item is LiveVideoOnAirInvitationAction) {
                        it.remove()
                    }
                }
                addMusicActionIfNeed()
            } else {
                for (index in actionList.indices) {
                    if (actionList[index] is ThemeAction) {
                        actionList.remove(actionList[index])
                        break
                    }
                }
            }
        }
        datas = FunctionBoxManager.initVpData(actionList, 8)
        datas?.let { mViewPagerAdapter?.updateData(it) }
        mViewPagerAdapter?.notifyDataSetChanged()
    }

    /**
     * 音乐控制台的状态, 2 表示不显示音乐入口
     */
    private fun getMusicConsoleState(): Int {
        val dataSourceManager = VoiceRoomDataSourceManager.getInstance()
        val res = if (dataSourceManager.updatePlManagerBoolean) {
            val right = VoiceRoomConfig.getRight()
            if (right?.openMusicConsole() == true) {
                0
            } else {
                // 锁着的
                1
            }
        } else {
            if (dataSourceManager.selfIsMaster()) {
                // 房主一直是解开的
                3
            } else {
                2
            }
        }
        return res
    }

    /**
     * Scans the list from the front and returns the first index matching any listed class. Music
     * goes before the first Packet or GiftAnim and a packet goes before the first GiftAnim; if no
     * match is found, or chatType is not 2, it appends.
     */
    private fun getActionInsertIndex(action: BoxAction): Int {
        if (chatType != 2) {
            return actionList.size
        }
        val beforeList = when (action) {
            is MusicAction -> listOf(
                PacketAction::class.java,
                GiftAnimAction::class.java
            )
            is PacketAction -> listOf(GiftAnimAction::class.java)
            else -> return actionList.size
        }
        for (i in 0 until actionList.size) {
            for (clazz in beforeList) {
                if (clazz.isInstance(actionList[i])) return i
            }
        }
        return actionList.size
    }

    /**
     * State 2 removes every MusicAction. Otherwise the first existing one is reused, or a new one
     * is created and positioned, and then its state is updated. No rebuild happens here:
     * setThemeActionStatus rebuilds afterward, and initData runs before the pager is bound.
     */
    fun addMusicActionIfNeed() {
        val status = getMusicConsoleState()
        if (status == 2) {
            removeMusicAction()
            return
        }
        val action = actionList.filterIsInstance<MusicAction>().firstOrNull()
            ?: MusicAction(mContext, this).also {
                musicAction = it
                actionList.add(getActionInsertIndex(it), it)
            }
        action.updateMusicState(status)
    }

    private fun shouldShowPacket(): Boolean {
        return VoiceRoomDataSourceManager.getInstance().selfIsUpSeat() && VoiceRoomConfig.getPacketDisplay()
    }

    @JvmOverloads
    fun setPacketStatus(show: Boolean = shouldShowPacket()) {
        if (chatType == 2) {
            if (show) {
                val action = packetAction ?: PacketAction(mContext, this).also { packetAction = it }
                if (!actionList.contains(action)) {
                    actionList.add(getActionInsertIndex(action), action)
                }
                action.icon = R.drawable.ic_packet_icon
                action.observer?.onUpdate(50)
            } else {
                packetAction?.let { if (actionList.remove(it)) refreshPagerData() }
            }
        }
    }

    /**
     * The value is ignored, and any update from an action triggers a full page rebuild.
     */
    override fun onUpdate(value: Int) {
        datas = FunctionBoxManager.initVpData(actionList, 8)
        datas?.let { mViewPagerAdapter?.updateData(it) }
        mViewPagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Forwards to every LotteryAction in the list, with no page rebuild.
     */
    fun setLotteryStatus(lotteryId: String?, mode: String?) {
        actionList.forEach { action ->
            if (action is LotteryAction) {
                action.updateLotteryInfo(lotteryId, mode)
            }
        }
    }

    private fun removeMusicAction() {
        actionList.removeAll { it is MusicAction }
        musicAction = null
    }

    override fun release() {
    }

    /**
     * Passes the same dialog instance that was given to RxToolKit.Build in initView.
     */
    fun releaseRx() {
        RxToolKit.removeSticky(this)
    }

    /**
     * Reuses the cached action, inserts it only if absent, and then syncs its state from the data
     * source; the pages are not rebuilt here.
     */
    fun refreshGiftAnimStatus() {
        val action = giftAnimAction ?: GiftAnimAction(mContext, this).also { giftAnimAction = it }
        if (!actionList.contains(action)) {
            actionList.add(getActionInsertIndex(action), action)
        }
        val dataSourceManager = VoiceRoomDataSourceManager.getInstance()
        action.updateGiftAnimState(dataSourceManager.giftAnimState)
    }

}
