/*
 * Shows a voice room's PK contests as child layouts that it adds to and removes from itself: a
 * picker for choosing contestants, a draggable result panel with a countdown and ranked scores, a
 * WebView for the animated PK, and bottom and middle panels for a room-against-room PK. The public
 * entry points unregister the message observer, remove the panels they do not want, then register
 * the observer again, so each registration follows an unregistration. PK state comes from
 * getPKInfo, which reads the FM room context once setFM has set isFM and the voice room data
 * source otherwise. Socket handlers or FM observer callbacks then refresh ranks, room progress or
 * results, or pass payloads into the page's JavaScript. destroy releases the WebView, removes
 * every child, drops the observer and clears pending handler posts.
 */
package cybemex.project.voice.pk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.TimeZoneToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.norvenex.transport.Constant
import com.norvenex.transport.GlobalDecorateManager
import com.mirezo.action.Destroyable

import java.net.URLEncoder
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap

import kotlin.math.abs

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.engine.context.IVoiceRoomContext
import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.CountDownView
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.utils.ViewTools
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.VoicePopularBean
import cybemex.project.voice.pk.bean.PKInfo
import cybemex.project.voice.pk.bean.PKMemberBean
import cybemex.project.voice.pk.bean.PKTimeBean
import cybemex.project.voice.utils.PositionHelper

import org.greenrobot.eventbus.EventBus

import unnamed.CommonHelper
import unnamed.DispatchRunnable20
import unnamed.LogStringUtils
import unnamed.MessageFormatUtil
import unnamed.PKControlRunnable
import unnamed.PKWebViewVisibilityTask
import unnamed.RunnableDispatcher2

/**
 * [startPK] 映射服务器的开始Pk 本地倒计时 显示pk结果
 * [sendStartPK] 给服务器发送开始Pk 等待服务器广播 [startPK]
 *
 * [startRoomPK] 映射服务器的开始房间Pk
 * [updateRoomPKInfo] 更新房间的结果
 * [showRoomPK] 弹出房间PK界面
 *
 * [showPKInfo] 显示Pk信息
 * [clearAll] 清除所有关联的View
 * [init] 暂时不做任何事情
 */
class PKControlView : FrameLayout, Destroyable {
    val TAG = "PKControlView"

    //默認是三分鍾PK時間
    private val DEFAULT_TIME = 3L
    /**
     * Context passed to the constructor. displayResult builds the result dialog with it; the other
     * dialogs and inflations use the view's own context.
     */
    val mContext: Context

    //构造器
    constructor(mContext: Context, attributeSet: AttributeSet) : super(mContext, attributeSet) {
        this.mContext = mContext;
    }

    //PK通用数据
    private val mSafeHandler = SafeHandler()

    //PK用户View
    private var memberView: View? = null
    /**
     * Close control in the picker. Like tapping outside the content, it calls clearWithoutRoom.
     */
    private var cancel: View? = null
    private var memberViewBg: View? = null
    private var ivMasterHead: ImageView? = null
    private var tvMasterName: TextView? = null
    private var ivMasterPK: ImageView? = null
    private var recyclerViewMember: RecyclerView? = null
    /**
     * Seat cells shown by memberAdapter, where each bean's isPK marks a chosen contestant.
     * checkMembers and checkMembersForAnim refill this same list in place, so the adapter and
     * sendStartPK keep reading the same instance.
     */
    private val members = ArrayList<PKMemberBean>()
    private var memberAdapter: PKMemberAdapter? = null
    private var tvPopularPK: TextView? = null
    private var tvVotePK: TextView? = null
    /**
     * Start button. It only calls sendStartPK, which asks the server to start; no panel is shown
     * until server state reports a running PK.
     */
    private var btnStartOrEnd: View? = null
    private var tvVotePKSelector: View? = null
    private var tvPopularPKSelector: View? = null
    private var recyclerViewTime: RecyclerView? = null
    /**
     * Duration choices shown by timeAdapter, rebuilt from TIMES by initTime. Only one entry is
     * checked at a time.
     */
    private val times = ArrayList<PKTimeBean>()
    private var timeAdapter: PKTimeAdapter? = null
    /**
     * PK type sent to the server. toPopularPK sets "pk_popular", toVotePK sets "pk_ticket", and
     * animation mode in showPK sets "animation_pk". The value persists between showPK calls until
     * one of those resets it.
     */
    private var pkWay: String = "pk_popular"
    /**
     * Chosen duration in minutes. showPK resets it to DEFAULT_TIME, and sendStartPK converts it to
     * milliseconds, so 3 becomes 180000.
     */
    private var pkTime: Long = 3L
    private var tvPKInfo: TextView? = null
    private var mTitle: TextView? = null
    /**
     * Seat 0 (room master) is held apart from members. checkMembers fills it, and refreshMasterPK
     * toggles it from the master head.
     */
    private val pkMemberBean: PKMemberBean = PKMemberBean()
    /**
     * Bean for the sweety seat, used only outside FM when the room is not a wedding room with the
     * new merry layout. sendStartPK adds it ahead of the seat members when it is selected.
     */
    private val pkSweetyBean: PKMemberBean = PKMemberBean()
    /**
     * Wedding-room beans for the right and left merry seats, filled by pkBeanAddUi. The left one
     * shares the sweety widgets, and the right one uses the merry widgets.
     */
    private val pkMerryRightBean: PKMemberBean = PKMemberBean()
    private val pkMerryLefttBean: PKMemberBean = PKMemberBean()

    /**
     * Lives inside mUserPKViewContainer under R.id.anim_pk. createRoomGameWebView configures it
     * once, and destroy releases it and sets it back to null so a later startAnimPK builds it
     * again.
     */
    @JvmField
    var mWebView: WebView? = null
    /**
     * Set by showPK for the current picker session. It caps selection at MIN_PK_NUMBER contestants
     * and makes sendStartPK use the animation socket call.
     */
    private var isAnimPK: Boolean = false;

    //result Container
    @JvmField
    var mUserPKViewContainer: View? = null
    private var ivPKIcon: ImageView? = null
    private var llPKResult: LinearLayout? = null
    private var rlPKResult: RelativeLayout? = null
    private var tvLeaveTime: TextView? = null
    private var recyclerViewResults: RecyclerView? = null
    private var pkResultAdapter: PKRankAdapter? = null
    /**
     * Rank rows shown by pkResultAdapter. refreshPkInfo refills them from the participants, and
     * displayResult opens the result dialog only when this list is not empty.
     */
    private val results = ArrayList<VoicePopularBean>()

    //time
    private var countDownTimer: CountDownView? = null
    /**
     * Countdown for the bottom room PK panel. smallWindowRoomPK and startRoomPK replace it, and
     * its remaining millis are passed to showRoomPK when that panel is tapped.
     */
    private var countDownTimerRoomBottom: CountDownView? = null
    /**
     * Countdown for the middle room PK panel. Closing the middle panel passes its remaining millis
     * to startRoomPK so the bottom panel continues from there.
     */
    private var countDownTimerRoomMiddle: CountDownView? = null

    //sweety
    private var ivSweetyHead: ImageView? = null
    private var tvSweetyName: TextView? = null
    private var ivSweetyPk: ImageView? = null
    private var ivMerryHead: ImageView? = null
    private var tvMerryName: TextView? = null
    private var ivMerryPk: ImageView? = null

    //房间PK View
    private var mRoomPKViewContainerBottom: View? = null
    private var mRoomPKTimeBottomView: View? = null
    private var mRoomPKProgressBottom: Guideline? = null
    private var mRoomPKTimeBottom: TextView? = null
    private var mRoomPKViewContainerMiddle: View? = null
    private var mRoomPKProgress: Guideline? = null
    private var mRoomPKBg: View? = null
    private var mRoomPKTime: TextView? = null
    private var mRoomPKClose: View? = null
    private var mRoomPKLeftWinBg: View? = null
    private var mRoomPKLeftLoseBg: View? = null
    private var mRoomPKRightBg: View? = null
    private var mRoomPKLeftWin: View? = null
    private var mRoomPKRightWin: View? = null

    //房间PK数据信息 用于显示排行
    private var roomPKBean: PKInfo.RoomPK? = null
    //fm模式
    private var isFM: Boolean = false

    //pk end dialog
    private var pkEndDialog: PKEndDialog? = null

    /**===================================== PK面板 ===================================*/

    private fun clearWithoutRoom() {
        // Removes the picker. The user result panel is removed only when no user PK is running,
        // and the room PK panels are left untouched.
        clearPKMemberViewInfo();
        this.removeView(this.memberView)
        //普通用戶結果
        if (!pkingUser()) {
            clearResultInfo()
            this.removeView(this.mUserPKViewContainer)
        }
    }

    /**
     * Prepares for the middle room panel. It removes the picker and the bottom room panel and
     * always cancels the bottom countdown. The user result stays while a user PK runs, and the
     * middle panel stays while pkingRoom reports a room PK.
     */
    private fun clearWithoutRoomMiddle() {
        clearPKMemberViewInfo();

        countDownTimerRoomBottom?.cancel()
        this.removeView(this.mRoomPKViewContainerBottom)
        this.removeView(this.memberView)

        //普通用戶結果
        if (!pkingUser()) {
            clearResultInfo()
            this.removeView(this.mUserPKViewContainer)
        }

        //中间的房间PK
        if (!pkingRoom().let { it != null }) {
            countDownTimerRoomMiddle?.cancel()
            this.removeView(this.mRoomPKViewContainerMiddle)
        }
    }

    /**
     * Mirror of clearWithoutRoomMiddle that keeps the bottom panel instead. It is public, and the
     * finished room result's close button also uses it. It always removes the middle panel and
     * cancels its countdown, and removes the bottom panel only when no room PK is running.
     */
    fun clearWithoutRoomBottom() {
        clearPKMemberViewInfo();

        countDownTimerRoomMiddle?.cancel()

        this.removeView(this.mRoomPKViewContainerMiddle)
        this.removeView(this.memberView)
        //普通用戶結果
        if (!pkingUser()) {
            clearResultInfo()
            this.removeView(this.mUserPKViewContainer)
        }

        //小窗的房间PK
        if (!pkingRoom().let { it != null }) {
            countDownTimerRoomBottom?.cancel()
            this.removeView(this.mRoomPKViewContainerBottom)
        }
    }


    /**
     * Setting memberAdapter to null stops checkMembers from repopulating the list until showPK
     * installs a new adapter. Observer events that arrive after the picker closes therefore only
     * refresh the master bean and widgets.
     */
    private fun clearPKMemberViewInfo() {
        memberAdapter = null
        members.clear()
        timeAdapter = null
        times.clear()
    }

    /**
     * The adapter is dropped and results emptied, which makes a later displayResult do nothing
     * until refreshPkInfo fills results again.
     */
    private fun clearResultInfo() {
        pkResultAdapter = null
        results.clear()
        countDownTimer?.cancel()
    }

    private fun clearRoomPKInfo() {
        countDownTimerRoomMiddle?.cancel()
        countDownTimerRoomBottom?.cancel()
    }

    /**
     * Removes every child view but keeps the inflated views in their fields. Later show calls
     * reuse them and add them back through their parent == null checks.
     */
    private fun clearAll() {
        clearPKMemberViewInfo();
        clearRoomPKInfo()
        clearResultInfo()
        this.removeAllViews();

        pkEndDialog?.dismiss()
    }

    fun init() {

    }


    /**
     * @param isAnimPK 是否开启Anim模式的PK
     */
    fun showPK(isAnimPK: Boolean) {
        this.isAnimPK = isAnimPK
        // Clearing before the observer swap means that spy rooms, which return next, are left with
        // the picker closed and no observer registered.
        clearWithoutRoom();
        unRegisterObserver();
        if (VoiceRoomConfig.isSpyRoom()) {
            return;
        }

        registerObserver()
        //恢复动画位移
        this.x = 0f;
        this.y = 0f;

        //恢复PK时间
        this.pkTime = DEFAULT_TIME

        // The picker layout is inflated and its widgets found only on the first call. Later calls
        // reuse the same views and set their texts, visibilities and listeners again.
        if (this.memberView == null) {
            this.memberView = View.inflate(this.context, R.layout.layout_voice_pk_control_view, null)
            this.memberViewBg = memberView?.findViewById(R.id.fl_member_content_bg)
            this.ivMasterHead = memberView?.findViewById(R.id.iv_head)
            this.tvMasterName = memberView?.findViewById(R.id.tv_name)
            this.ivMasterPK = memberView?.findViewById(R.id.iv_pk)
            this.cancel = memberView?.findViewById(R.id.cancel)
            this.recyclerViewMember = memberView?.findViewById(R.id.recycler_view_member)
            this.btnStartOrEnd = memberView?.findViewById(R.id.btn_pk)
            this.tvPopularPK = memberView?.findViewById(R.id.tv_popular_pk)
            this.tvVotePK = memberView?.findViewById(R.id.tv_vote_pk)
            this.tvPopularPKSelector = memberView?.findViewById(R.id.popular_pk_selector)
            this.tvVotePKSelector = memberView?.findViewById(R.id.vote_pk_selector)
            this.recyclerViewTime = memberView?.findViewById(R.id.recycler_view_time)

            this.tvPKInfo = memberView?.findViewById(R.id.info)
            this.mTitle = memberView?.findViewById(R.id.title)
            this.ivSweetyHead = memberView?.findViewById(R.id.iv_sweety_head)
            this.tvSweetyName = memberView?.findViewById(R.id.tv_sweety_name)
            this.ivSweetyPk = memberView?.findViewById(R.id.iv_sweety_pk)
            this.ivMerryHead = memberView?.findViewById(R.id.iv_merry_head)
            this.tvMerryName = memberView?.findViewById(R.id.tv_merry_name)
            this.ivMerryPk = memberView?.findViewById(R.id.iv_merry_pk)
        }

        // The title and hint text depend on FM mode and animation mode. The extra sweety and merry
        // heads exist only outside FM.
        if (isFM) {
            if (isAnimPK) {
                this.mTitle?.setText(R.string.anim_pk)
                this.tvPKInfo?.setText(R.string.str_choose_anim_pk_member_fm)
            } else {
                this.mTitle?.setText(R.string.pk_user)
                this.tvPKInfo?.setText(R.string.str_choose_pk_member_fm)
            }
        } else {
            if (isAnimPK) {
                this.mTitle?.setText(R.string.anim_pk)
                this.tvPKInfo?.setText(R.string.str_choose_anim_pk_member)
            } else {
                this.mTitle?.setText(R.string.pk_user)
                this.tvPKInfo?.setText(R.string.str_choose_pk_member)
            }

            // There are three seat layouts. A sweety room shows only the sweety head. A wedding
            // room with the new merry layout shows both heads, with the sweety widgets standing
            // for the left merry seat. Any other room hides both.
            if (VoiceRoomConfig.getSweety()) {
                this.ivSweetyHead?.visibility = View.VISIBLE
                this.tvSweetyName?.visibility = View.VISIBLE

                this.ivMerryHead?.visibility = View.GONE
                this.tvMerryName?.visibility = View.GONE
            } else if (VoiceRoomConfig.isWeddingRoom() && VoiceTopicManager.getInstance().getopenNewMerry()) {
                this.ivSweetyHead?.visibility = View.VISIBLE
                this.tvSweetyName?.visibility = View.VISIBLE

                this.ivMerryHead?.visibility = View.VISIBLE
                this.tvMerryName?.visibility = View.VISIBLE
            } else {
                this.ivSweetyHead?.visibility = View.GONE
                this.tvSweetyName?.visibility = View.GONE

                this.ivMerryHead?.visibility = View.GONE
                this.tvMerryName?.visibility = View.GONE
            }


        }

        // A view can have only one parent, so the picker is added only when it is detached. This
        // covers a first show and a show after clearAll or clearWithoutRoom removed it.
        if (memberView?.parent == null) {
            this.addView(this.memberView)
        }

        // Tapping the picker root, which is outside the content background, closes the picker. The
        // empty listener on memberViewBg consumes taps inside the content so they do not reach
        // this one.
        this.memberView?.setOnClickListener {
            clearWithoutRoom()
        }
        //拦截内容区域的点击
        this.memberViewBg?.setOnClickListener {
        }
        this.ivMasterHead?.setOnClickListener {
            refreshMasterPK()
        }
        this.ivSweetyHead?.setOnClickListener {
            if (VoiceRoomConfig.isWeddingRoom() && VoiceTopicManager.getInstance().getopenNewMerry()) {
                sweetyMerryPK(false)
            } else {
                sweetyMasterPK()
            }
        }
        this.ivMerryHead?.setOnClickListener {
            sweetyMerryPK(true)
        }
        this.cancel?.setOnClickListener {
            clearWithoutRoom()
        }
        // The seat grid is 3 columns in FM mode and 4 otherwise.
        val layoutManager: WrapContentGridLayoutManager
        if (isFM) {
            layoutManager = WrapContentGridLayoutManager(this@PKControlView.context, 3)
        } else {
            layoutManager = WrapContentGridLayoutManager(this@PKControlView.context, 4)
        }
        recyclerViewMember?.layoutManager = layoutManager
        val adapter = PKMemberAdapter()
        adapter.members = members
        memberAdapter = adapter
        // Empty seats have no user_id and ignore taps. In animation mode, with the master
        // selected, one other chosen seat blocks any new choice (master plus seat 3 chosen,
        // tapping seat 5 shows the tip). Without the master, two chosen seats block a third.
        // Tapping an already chosen seat always deselects it.
        adapter.itemListener = listener@{ position ->
            if (position >= 0) {
                val member = members[position];
                if (!TextUtils.isEmpty(member.user_id)) {
                    if (isAnimPK) {
                        if (pkMemberBean.isPK) {
                            if (members.any { it.isPK } && !member.isPK) {
                                ToastToolKit.showRes(R.string.anim_pk_tips)
                                return@listener
                            }
                        } else {
                            val pkNumber = members.filter {
                                it.isPK
                            }

                            if (pkNumber.size > 1 && !member.isPK) {
                                ToastToolKit.showRes(R.string.anim_pk_tips)
                                return@listener
                            }
                        }
                    }

                    // The toggle is also written to the room's user record at that seat.
                    // checkMembersForAnim reads isPK from those records when it rebuilds the list,
                    // and FM looks the record up with getEnterUserAt while voice rooms use
                    // findUserByPosition.
                    member.isPK = !member.isPK
                    memberAdapter?.notifyDataSetChanged();

                    val userItem = if (isFM) {
                        val roomContext: IRoomContext? = ContextHelper.getFMRoomContext()
                        roomContext?.getEnterUserAt(member.position)
                    } else {
                        VoiceRoomDataSourceManager.getInstance().findUserByPosition(member.position)
                    }

                    userItem?.let {
                        it.isPK = member.isPK
                    }
                }
            }
        }
        recyclerViewMember?.adapter = adapter
        btnStartOrEnd?.setOnClickListener {
            sendStartPK()
        }
        tvPopularPK?.setOnClickListener {
            toPopularPK()
        }
        tvVotePK?.setOnClickListener {
            toVotePK()
        }
        //Pk中的PK方式改为PK状态的
        getPKInfo()?.let {
            if (it.pking) {
                if (TextUtils.equals("pk_ticket", it.pk_type)) {
                    toVotePK()
                } else {
                    toPopularPK()
                }
            } else {
                toPopularPK()
            }
        }

        // Animation PK has no popular or vote choice, so both tabs and their selectors are hidden.
        // Leaving animation mode moves a leftover "animation_pk" back to popular.
        if (isAnimPK) {
            pkWay = "animation_pk"
            tvPopularPK?.visibility = View.GONE
            tvVotePK?.visibility = View.GONE
            tvPopularPKSelector?.setVisibility(View.INVISIBLE);
            tvVotePKSelector?.setVisibility(View.INVISIBLE);
        } else {
            if (pkWay == "animation_pk") {
                toPopularPK()
            }
            tvPopularPK?.visibility = View.VISIBLE
            tvVotePK?.visibility = View.VISIBLE
        }

        val timeListAdapter = PKTimeAdapter()
        timeListAdapter.items = times
        timeAdapter = timeListAdapter
        // Single choice. Tapping index 2 of the times 3, 5, 10, 20, 60 unchecks the others, checks
        // it and sets pkTime to 10 minutes. Out-of-range positions are ignored.
        timeListAdapter.listener = { position ->
            if (position >= 0 && position < times.size) {
                times.forEach {
                    it.checked = false
                }
                times[position].checked = true
                pkTime = times[position].time.toLong()
                timeAdapter?.notifyDataSetChanged();
            }
        }
        recyclerViewTime?.adapter = timeListAdapter

        // The animation variant also caps existing selections at MIN_PK_NUMBER. initTime runs
        // after the time adapter is installed, so its notify reaches the new adapter.
        if (isAnimPK) {
            checkMembersForAnim(members);
        } else {
            checkMembers(members)
        }

        initTime()
    }

    /**
     * Rebuilds the time list with only the entry equal to DEFAULT_TIME checked. That matches the
     * pkTime reset in showPK, so the checked chip and the value sent agree.
     */
    private fun initTime() {
        times.clear();
        //转化时间 以及是否选中
        TIMES.forEach { time ->
            val timeBean = PKTimeBean();
            timeBean.time = (time).toLong()
            timeBean.checked = timeBean.time.toLong() == DEFAULT_TIME
            times.add(timeBean)
        }
        timeAdapter?.let {
            it.items = times
            it.notifyDataSetChanged()
        }
    }

    /**
     * Duration options in minutes, shown in this order in the time list.
     */
    private var TIMES: List<Int> = Arrays.asList(3, 5, 10, 20, 60)

    /**
     * Fewest contestants sendStartPK accepts. It is also the exact count required for an animation
     * PK and the cap checkMembersForAnim enforces.
     */
    private val MIN_PK_NUMBER = 2

    /**
     * Socket handler used outside FM. Seat, join, leave, kick, owner and config changes rebuild
     * the picker. A stop shows the user result, and rank and room updates refresh their panels.
     * Animation messages are passed into the WebView page. pkInfoObserver plays this role in FM
     * mode.
     */
    private val memberObserver: AbstractSocketMessageHandler = object : AbstractSocketMessageHandler() {
        override fun handleForceSeat(bean: VoiceMessageBean?) {
            PLog.logWarning(TAG, "handleForceSeat");
            checkMembers(members);
        }

        override fun handleDownSeat(bean: VoiceMessageBean?) {
            PLog.logWarning(TAG, "handleDownSeat");
            checkMembers(members);
        }

        override fun handleUpSeat(bean: VoiceMessageBean?) {
            PLog.logWarning(TAG, "handleUpSeat");
            checkMembers(members);
        }

        override fun handleStopPK(bean: VoiceMessageBean?) {
            PLog.logWarning(TAG, "handleStopPK");
            displayResult()
        }

        override fun handleJoin(bean: VoiceMessageBean?) {
            PLog.logWarning(TAG, "handleJoin");
            checkMembers(members);
        }

        override fun handleMultiJoin(bean: VoiceMessageBean?) {
            PLog.logWarning(TAG, "handleMultiJoin");
            checkMembers(members);
        }

        override fun handleLeave(bean: VoiceMessageBean?) {
            PLog.logWarning(TAG, "handleLeave");
            checkMembers(members);
        }

        override fun handleKickOut(bean: VoiceMessageBean?) {
            PLog.logWarning(TAG, "handleKickOut");
            checkMembers(members);
        }

        override fun handleChangeRoomOwner(bean: VoiceMessageBean?) {
            PLog.logWarning(TAG, "handleChangeRoomOwner");
            checkMembers(members);
        }


        override fun handleUpdateConfig(bean: VoiceMessageBean?) {
            checkMembers(members)
        }

        // In spy rooms a title update also closes a running user PK into its result dialog, which
        // displayResult does only when results holds ranks.
        override fun handleUpdateTitle(bean: VoiceMessageBean?) {
            if (VoiceRoomConfig.isSpyRoom()) {
                displayResult()
            }
        }


        override fun handleStartPK(bean: VoiceMessageBean?) {
        }

        override fun handleUpdatePkRank(bean: VoiceMessageBean?) {
            this@PKControlView.refreshPkInfo()
        }

        override fun handleRoomPKUpdate(bean: VoiceMessageBean?) {
            this@PKControlView.updateRoomPKInfo()
        }

        override fun handleRoomPKStop(vm: VoiceMessageBean?) {
            // The stop payload is parsed as a PKInfo. The room result panel is shown only when it
            // carries a room_pk.
            val roomPK = GsonTurnToolKit.fromJsonOrFastjson(PKInfo::class.java, vm?.payload.toString()) as PKInfo?
            if (roomPK?.room_pk != null) {
                displayRoomPKResult(roomPK.room_pk)
            }
        }

        override fun handleRoomPKStart(vm: VoiceMessageBean?) {
        }

        override fun handleUpdateAnimPK(bean: VoiceMessageBean?) {
            // The payload is URL-encoded before it is placed inside the single-quoted JavaScript
            // string, so quotes or line breaks in the JSON cannot end the literal.
            // receiveGamePKMessage gets the encoded text.
            val execJs = MessageFormatUtil.concatThree("javascript: receiveGamePKMessage('", URLEncoder.encode(bean?.payload?.toString(), "UTF-8"), "')")
            CommonHelper.logWithPrefix("receiveGamePKMessage: ", bean?.payload?.toString(), TAG)
            mWebView?.evaluateJavascript(execJs, null)
        }

        override fun handleStartAnimPK(vm: VoiceMessageBean?) {
            // At animation start the page receives the animation_pk of the current PK state,
            // serialized to JSON, rather than the message payload.
            val animPK = getPKInfo()?.animation_pk
            val json = GsonTurnToolKit.toJsonObject(animPK).toString()
            val execJs = MessageFormatUtil.concatThree("javascript: receiveGamePKMessage('", URLEncoder.encode(json, "UTF-8"), "')")
            PLog.debug(TAG, "receiveGamePKMessage: $json")
            mWebView?.evaluateJavascript(execJs, null)
        }
    }

    /**
     * Picks the FM observer or the voice socket handler from isFM. setFM must run before the first
     * register so the matching unregister later removes the same object.
     */
    private fun registerObserver() {
        if (isFM) {
            val fmContext: IFMRoomContext? = ContextHelper.getFMRoomContext()
            fmContext?.addFMObserver(pkInfoObserver)
        } else {
            VoiceServerMessageHandler.getInstance().registerUIHandler(memberObserver);
        }
    }

    private fun unRegisterObserver() {
        if (isFM) {
            val fmContext: IFMRoomContext? = ContextHelper.getFMRoomContext()
            fmContext?.removeFMObserver(pkInfoObserver)
        } else {
            VoiceServerMessageHandler.getInstance().unRegisterUIHandler(memberObserver);
        }
    }

    /**
     * Same rebuild as checkMembers, but it keeps at most MIN_PK_NUMBER chosen contestants. The
     * master counts first and seats are then scanned in position order. With the master chosen,
     * seat 2 chosen makes the count 2, so a chosen seat 4 has its room record's isPK set to false.
     * It does nothing while a user PK is running.
     */
    private fun checkMembersForAnim(target: ArrayList<PKMemberBean>) {
        if (!pkingUser()) {
            val members = ArrayList<PKMemberBean>()


            val user = if (isFM) {
                val roomContext: IRoomContext? = ContextHelper.getFMRoomContext()
                roomContext?.getEnterUserAt(0)
            } else {
                VoiceRoomDataSourceManager.getInstance().findUserByPosition(0)
            }
            var pkCount = if (user != null && user.isPK) {
                1
            } else {
                0
            }
            pkMemberBean.inflate(user)
            tvMasterName?.text = pkMemberBean.name
            PicassoUtils.loadPlaceholderView(ivMasterHead, pkMemberBean.avatar, R.mipmap.default_head)
            if (pkMemberBean.isPK) {
                ivMasterPK?.visibility = View.VISIBLE
            } else {
                ivMasterPK?.visibility = View.INVISIBLE
            }
            if (isFM) {
                val fmContext: IFMRoomContext? = ContextHelper.getFMRoomContext();
                fmContext?.let {
                    val onlineCount = fmContext.getOnlineMemberHelper().asList()
                    // FM seats run from 1 up to but not including the max chair number, while
                    // voice seats run from 1 through it. A max of 8 gives 7 cells in FM and 8 in
                    // voice. Seat 0 is the master, shown separately.
                    val maxPlayer: Int = fmContext.getMaxChairNumber()?.value!!
                    (1 until maxPlayer).forEach { position ->
                        val bean = PKMemberBean();
                        bean.position = position;
                        onlineCount.forEach {
                            if (it.position == bean.position) {
                                if (pkCount == MIN_PK_NUMBER) {
                                    it.isPK = false;
                                }
                                if (it.isPK) {
                                    pkCount++
                                }
                                bean.inflate(it);
                            }
                        };
                        members.add(bean)
                    }
                }
            } else {
                val onLineUsers = VoiceRoomDataSourceManager.getInstance().getOnLineUsers();
                (1..VoiceRoomConfig.getMaxChairNumber()).forEach { position ->
                    val bean = PKMemberBean();
                    bean.position = position;
                    onLineUsers?.let {
                        onLineUsers.forEach {
                            if (it.position == bean.position) {
                                if (pkCount == MIN_PK_NUMBER) {
                                    it.isPK = false;
                                }
                                if (it.isPK) {
                                    pkCount++
                                }
                                bean.inflate(it)
                            }
                        };
                    }
                    // Every seat gets a cell, even when no online user sits there. Such a cell
                    // keeps only its position and is skipped by taps and by sendStartPK.
                    members.add(bean);
                }

                // The sweety and merry beans are refilled only outside FM. The animation cap above
                // does not count them.
                if (VoiceRoomConfig.isWeddingRoom() && VoiceTopicManager.getInstance().getopenNewMerry()) {
                    pkBeanAddUi(pkMerryLefttBean, VoiceRoomConfig.getMerrySeatLeft(), tvSweetyName, ivSweetyHead, ivSweetyPk)
                    pkBeanAddUi(pkMerryRightBean, VoiceRoomConfig.getMerrySeatRight(), tvMerryName, ivMerryHead, ivMerryPk)
                } else {
                    pkBeanAddUi(pkSweetyBean, VoiceRoomConfig.getSweetySeat(), tvSweetyName, ivSweetyHead, ivSweetyPk)
                }
            }

            // The new cells are copied into the caller's list in place and the adapter is pointed
            // at that list. The field the item listener and sendStartPK read therefore stays the
            // one the adapter shows.
            memberAdapter?.let {
                target.clear();
                target.addAll(members);
                it.members = target;
                it.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the master bean and one cell per seat from current room users each time membership
     * changes, while no user PK is running. Each bean's inflate fills it from the user record at
     * its seat.
     */
    private fun checkMembers(target: ArrayList<PKMemberBean>) {
        if (!pkingUser()) {
            val members = ArrayList<PKMemberBean>()

            val user = if (isFM) {
                val roomContext: IRoomContext? = ContextHelper.getFMRoomContext()
                roomContext?.getEnterUserAt(0)
            } else {
                VoiceRoomDataSourceManager.getInstance().findUserByPosition(0)
            }
            pkMemberBean.inflate(user)
            tvMasterName?.text = pkMemberBean.name
            PicassoUtils.loadPlaceholderView(ivMasterHead, pkMemberBean.avatar, R.mipmap.default_head)
            if (pkMemberBean.isPK) {
                ivMasterPK?.visibility = View.VISIBLE
            } else {
                ivMasterPK?.visibility = View.INVISIBLE
            }
            if (isFM) {
                val fmContext: IFMRoomContext? = ContextHelper.getFMRoomContext();
                fmContext?.let {
                    val onlineCount = fmContext.getOnlineMemberHelper().asList()
                    val maxPlayer: Int = fmContext.getMaxChairNumber()?.value!!
                    (1 until maxPlayer).forEach { position ->
                        val bean = PKMemberBean();
                        bean.position = position;
                        onlineCount.forEach {
                            if (it.position == bean.position) {
                                bean.inflate(it);
                            }
                        };
                        members.add(bean)
                    }
                }
            } else {
                val onLineUsers = VoiceRoomDataSourceManager.getInstance().getOnLineUsers();
                (1..VoiceRoomConfig.getMaxChairNumber()).forEach { position ->
                    val bean = PKMemberBean();
                    bean.position = position;
                    onLineUsers?.let {
                        onLineUsers.forEach {
                            if (it.position == bean.position) {
                                bean.inflate(it)
                            }
                        };
                    }
                    members.add(bean);
                }

                if (VoiceRoomConfig.isWeddingRoom() && VoiceTopicManager.getInstance().getopenNewMerry()) {
                    pkBeanAddUi(pkMerryLefttBean, VoiceRoomConfig.getMerrySeatLeft(), tvSweetyName, ivSweetyHead, ivSweetyPk)
                    pkBeanAddUi(pkMerryRightBean, VoiceRoomConfig.getMerrySeatRight(), tvMerryName, ivMerryHead, ivMerryPk)
                } else {
                    pkBeanAddUi(pkSweetyBean, VoiceRoomConfig.getSweetySeat(), tvSweetyName, ivSweetyHead, ivSweetyPk)
                }
            }

            memberAdapter?.let {
                target.clear();
                target.addAll(members);
                it.members = target;
                it.notifyDataSetChanged();
            }
        }
    }

    /**
     * Toggles the master seat's selection on the bean and on the room record at seat 0, and shows
     * or hides the master's PK badge. No contestant limit is checked here. Taps on a master seat
     * without a user do nothing.
     */
    private fun refreshMasterPK() {
        PLog.logWarning(TAG, "refreshMasterPK:" + pkMemberBean.name);
        if (!TextUtils.isEmpty(pkMemberBean.user_id)) {
            //本地刷新
            pkMemberBean.isPK = !pkMemberBean.isPK

            val user = if (isFM) {
                val roomContext: IRoomContext? = ContextHelper.getFMRoomContext();
                roomContext?.getEnterUserAt(0)
            } else {
                VoiceRoomDataSourceManager.getInstance().findUserByPosition(0)
            }
            user?.let {
                it.isPK = pkMemberBean.isPK
            }

            if (pkMemberBean.isPK) {
                ivMasterPK?.visibility = View.VISIBLE
            } else {
                ivMasterPK?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Toggles the sweety seat. Selecting it is refused with the tip when two or more seat cells
     * are already chosen, whatever the PK mode. Deselecting is always allowed. It writes only
     * through the voice data source.
     */
    private fun sweetyMasterPK() {
        PLog.logWarning(TAG, "refreshMasterPK:" + pkSweetyBean.name);
        if (!TextUtils.isEmpty(pkSweetyBean.user_id)) {
            var pkNumber = members.filter {
                it.isPK
            }
            if (pkNumber.size > 1 && !pkSweetyBean.isPK) {
                ToastToolKit.showRes(R.string.anim_pk_tips)
                return
            }
            //本地刷新
            pkSweetyBean.isPK = !pkSweetyBean.isPK

            VoiceRoomDataSourceManager.getInstance().findUserByPosition(VoiceRoomConfig.getSweetySeat())?.let {
                it.isPK = pkSweetyBean.isPK
            }

            if (pkSweetyBean.isPK) {
                ivSweetyPk?.visibility = View.VISIBLE
            } else {
                ivSweetyPk?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Wedding-room variant of sweetyMasterPK with the same two-seat limit. The right seat drives
     * the merry badge, and the left seat drives the sweety badge, because the left bean is drawn
     * with the sweety widgets.
     */
    private fun sweetyMerryPK(isRight: Boolean) {
        if (isRight) {
            PLog.logWarning(TAG, "refreshMasterPK:" + pkMerryRightBean.name);
            if (!TextUtils.isEmpty(pkMerryRightBean.user_id)) {
                var pkNumber = members.filter {
                    it.isPK
                }
                if (pkNumber.size > 1 && !pkMerryRightBean.isPK) {
                    ToastToolKit.showRes(R.string.anim_pk_tips)
                    return
                }
                //本地刷新
                pkMerryRightBean.isPK = !pkMerryRightBean.isPK

                VoiceRoomDataSourceManager.getInstance().findUserByPosition(VoiceRoomConfig.getMerrySeatRight())?.let {
                    it.isPK = pkMerryRightBean.isPK
                }

                if (pkMerryRightBean.isPK) {
                    ivMerryPk?.visibility = View.VISIBLE
                } else {
                    ivMerryPk?.visibility = View.INVISIBLE
                }
            }
        } else {
            PLog.logWarning(TAG, "refreshMasterPK:" + pkMerryLefttBean.name);
            if (!TextUtils.isEmpty(pkMerryLefttBean.user_id)) {
                var pkNumber = members.filter {
                    it.isPK
                }
                if (pkNumber.size > 1 && !pkMerryLefttBean.isPK) {
                    ToastToolKit.showRes(R.string.anim_pk_tips)
                    return
                }
                //本地刷新
                pkMerryLefttBean.isPK = !pkMerryLefttBean.isPK

                VoiceRoomDataSourceManager.getInstance().findUserByPosition(VoiceRoomConfig.getMerrySeatLeft())?.let {
                    it.isPK = pkMerryLefttBean.isPK
                }

                if (pkMerryLefttBean.isPK) {
                    ivSweetyPk?.visibility = View.VISIBLE
                } else {
                    ivSweetyPk?.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Fills a special-seat bean from the voice data source at the given seat. The head falls back
     * to drawable_pk_empty, and the badge shows the bean's isPK. It is used only outside FM.
     */
    private fun pkBeanAddUi(pkBean: PKMemberBean, position: Int, name: TextView?, head: ImageView?, ivSweetyPk: ImageView?) {
        pkBean.inflate(VoiceRoomDataSourceManager.getInstance().findUserByPosition(position))
        name?.text = pkBean.name
        PicassoUtils.loadPlaceholderView(head, pkBean.avatar, R.drawable.drawable_pk_empty)
        if (pkBean.isPK) {
            ivSweetyPk?.visibility = View.VISIBLE
        } else {
            ivSweetyPk?.visibility = View.INVISIBLE
        }
    }

    /**
     * Highlights the popular tab, dims the vote tab and makes "pk_popular" the type sendStartPK
     * will send.
     */
    private fun toPopularPK() {
        tvPopularPK?.setTextColor(resources.getColor(R.color.color_404258))
        tvPopularPK?.setTypeface(Typeface.DEFAULT_BOLD)
        tvVotePK?.setTextColor(resources.getColor(R.color.color_5C5D80))
        tvVotePK?.setTypeface(Typeface.DEFAULT)
        tvPopularPKSelector?.setVisibility(View.VISIBLE);
        tvVotePKSelector?.setVisibility(View.INVISIBLE);
        pkWay = "pk_popular"
    }

    /**
     * Reverse of toPopularPK. It makes "pk_ticket" the type to send.
     */
    private fun toVotePK() {
        tvPopularPK?.setTextColor(resources.getColor(R.color.color_5C5D80))
        tvPopularPK?.setTypeface(Typeface.DEFAULT)
        tvVotePK?.setTextColor(resources.getColor(R.color.color_404258))
        tvVotePK?.setTypeface(Typeface.DEFAULT_BOLD)
        tvPopularPKSelector?.setVisibility(View.INVISIBLE);
        tvVotePKSelector?.setVisibility(View.VISIBLE);
        pkWay = "pk_ticket"
    }

    //获取PK信息
    private fun getPKInfo(): PKInfo? {
        // PK state comes from the FM room context in FM mode and from the voice data source
        // otherwise. It is null when the FM context is absent, and every pking check then reports
        // false.
        return if (isFM) {
            val voiceContext: IVoiceRoomContext? = ContextHelper.getFMRoomContext()
            voiceContext?.getPkInfoCopy()
        } else {
            VoiceRoomDataSourceManager.getInstance().getPKInfo()
        }
    }

    /**
     * FM counterpart of memberObserver for PK events. In FM mode, membership changes reach the
     * picker through the RoomMembersObserver that setFM adds.
     */
    private val pkInfoObserver = object : EmptyFMRoomObserver() {
        override fun onPKStart() {
        }

        override fun onPkInfoUpdate() {
            refreshPkInfo()
        }

        override fun onPkStop() {
            PLog.logWarning(TAG, "handleStopPK");
            displayResult()
        }

        override fun onPkResult() {
        }

        override fun onRoomPKUpdate() {
            this@PKControlView.updateRoomPKInfo()
        }

        override fun onRoomPKStop(pkRoom: PKInfo.RoomPK) {
            this@PKControlView.displayRoomPKResult(pkRoom)
        }

        override fun onRoomPKStart() {
        }

        override fun onAnimPKUpdate(payload: ServerMessageEvent) {
            val execJs = MessageFormatUtil.concatThree("javascript: receiveGamePKMessage('", URLEncoder.encode(payload.payload?.toString(), "UTF-8"), "')")
            CommonHelper.logWithPrefix("receiveGamePKMessage: ", payload.payload?.toString(), TAG)
            mWebView?.evaluateJavascript(execJs, null)
        }

        override fun onAnimPKStart() {
            val animPK = getPKInfo()?.animation_pk
            val json = GsonTurnToolKit.toJsonObject(animPK).toString()
            val execJs = MessageFormatUtil.concatThree("javascript: receiveGamePKMessage('", URLEncoder.encode(json, "UTF-8"), "')")
            PLog.debug(TAG, "receiveGamePKMessage: $json")
            mWebView?.evaluateJavascript(execJs, null)
        }


    }

    /**
     * Copies the ranks before clearWithoutRoom, because that call empties results whenever no user
     * PK is reported running. The copy is then sorted for the dialog. All three countdowns are
     * cancelled and set to null, room ones included, so later starts build fresh timers.
     */
    private fun displayResult() {
        if (results.isNotEmpty()) {
            val temp = ArrayList<VoicePopularBean>()
            temp.addAll(results)
            clearWithoutRoom()
            temp.sort()
            VoicePkResultDialog(mContext, temp).show()
            countDownTimerRoomBottom?.cancel()
            countDownTimer?.cancel()
            countDownTimerRoomMiddle?.cancel()
            countDownTimer = null
            countDownTimerRoomMiddle = null
            countDownTimerRoomBottom = null
        }
    }

    /**
     * Restores panels from current server state. A running user PK gets startPK, an animation PK
     * gets startAnimPK, and a room PK gets startRoomPK(-1), where -1 makes it take the time from
     * room_pk.left_time. When none is running, everything is removed.
     */
    fun showPKInfo() {
        PLog.debug(TAG, "showPKInfo")
        var clearAll = true
        if (this.pkingUser()) {
            PLog.debug(TAG, "showPKInfo pkingUser")
            startPK()
            clearAll = false
        }

        if (this.pkingAnim()) {
            PLog.debug(TAG, "showPKInfo pkingAnim")
            this.startAnimPK()
            clearAll = false
        }

        if (this.pkingRoom().let { it != null }) {
            PLog.debug(TAG, "showPKInfo pkingRoom")
            startRoomPK(-1L)
            clearAll = false
        }

        if (clearAll) {
            PLog.debug(TAG, "showPKInfo clearAll")
            this.clearAll()
        }
    }

    /**
     * Small-window restore for FM mode. The remaining time comes from the context's counters, and
     * 0 is used when a counter is absent. With 0, smallWindowRoomPK removes the bottom panel. It
     * does nothing when there is no FM context.
     */
    fun showPKInfoFMSmallWindow() {
        val voiceContext: IVoiceRoomContext? = ContextHelper.getFMRoomContext()
        if (voiceContext != null) {
            var clearAll = true
            if (this.pkingUser()) {
                smallWindowUserPK(voiceContext.getUserPKCounter()?.getLeftSeconds() ?: 0L)
                clearAll = false
            }

            if (this.pkingAnim()) {
                this.startAnimPK()
                clearAll = false
            }

            if (this.pkingRoom() != null) {
                smallWindowRoomPK(voiceContext.getRoomPKCounter()?.getLeftSeconds() ?: 0L)
                clearAll = false
            }

            if (clearAll) {
                this.clearAll()
            }
        }
    }

    /**
     * Voice-room counterpart of showPKInfoFMSmallWindow, reading the counters from
     * VoiceRoomDataSourceManager.
     */
    fun showPKInfoVoiceSmallWindow() {
        var clearAll = true
        if (this.pkingUser()) {
            val userPKCounter = VoiceRoomDataSourceManager.getInstance().getUserPKCounter()
            smallWindowUserPK(userPKCounter?.getLeftSeconds() ?: 0L)
            clearAll = false
        }

        if (this.pkingAnim()) {
            this.startAnimPK()
            clearAll = false
        }

        if (this.pkingRoom() != null) {
            val roomPKCounter = VoiceRoomDataSourceManager.getInstance().getRoomPKCounter()
            smallWindowRoomPK(roomPKCounter?.getLeftSeconds() ?: 0L)
            clearAll = false
        }

        if (clearAll) {
            this.clearAll()
        }
    }

    /**
     * A user PK is running when pking is set, the type is not "animation_pk" and the room is not a
     * spy room. False when there is no PK state.
     */
    private fun pkingUser(): Boolean {
        return this.getPKInfo()?.let {
            it.pking && it.pk_type != "animation_pk" && !VoiceRoomConfig.isSpyRoom()
        } ?: false
    }

    private fun pkingAnim(): Boolean {
        return this.getPKInfo()?.let {
            it.isAnimPK() && !VoiceRoomConfig.isSpyRoom()
        } ?: false
    }

    /**
     * Returns the PK state itself when it describes a room PK outside spy rooms, so callers can
     * read room_pk without a second lookup. Null otherwise.
     */
    private fun pkingRoom(): PKInfo? {
        return this.getPKInfo()?.let {
            if (it.isRoomPK() && !VoiceRoomConfig.isSpyRoom()) {
                it
            } else {
                null
            }
        }

    }

    /**
     * btnEndPK exists only after the middle room panel has been inflated, so before that this does
     * nothing.
     */
    fun refreshPkEndBtn(isRoomMaster: Boolean, isPk: Boolean) {
        if (isRoomMaster && isPk) {
            this.btnEndPK?.visibility = View.VISIBLE;
        } else {
            this.btnEndPK?.visibility = View.INVISIBLE;
        }
    }

    /**===================================== User PK ===================================*/

    //webview
    @SuppressLint("ClickableViewAccessibility")
    private fun createRoomGameWebView() {
        // The WebView is found inside mUserPKViewContainer, so the container must be inflated
        // first, as startAnimPK ensures. JavaScript must stay enabled for the receiveGamePKMessage
        // calls and the bridge below.
        this.mWebView = mUserPKViewContainer?.findViewById(R.id.anim_pk)
        mWebView?.isDrawingCacheEnabled = true;
        val settings = mWebView?.settings
        settings?.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings?.javaScriptEnabled = true
        settings?.pluginState = WebSettings.PluginState.ON
        settings?.useWideViewPort = true;
        settings?.setSupportZoom(false);
        settings?.cacheMode = WebSettings.LOAD_DEFAULT;
        //开启 DOM 存储功能
        settings?.domStorageEnabled = true;
        settings?.allowFileAccess = true;
        // A fixed text zoom of 100 keeps the page layout independent of the system font scale.
        settings?.textZoom = 100;
        // The page callbacks do no work inline. Each one posts a task to mSafeHandler, and destroy
        // removes any that are still pending.
        mWebView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                PLog.logInfo(TAG, "onPageFinished")
                this@PKControlView.mSafeHandler.postSafely(PKWebViewVisibilityTask(this@PKControlView, 0))
            }


            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                PLog.logInfo(TAG, "onPageStarted")
                this@PKControlView.mSafeHandler.postSafely(PKWebViewVisibilityTask(this@PKControlView, 1))
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                PLog.logInfo(TAG, "onReceivedHttpError: ")
                // Only statuses outside 200..399 post the task, so 404 does and 304 does not. A
                // missing response counts as 0, which is below 200 and also posts.
                if (((errorResponse?.statusCode ?: 0) > 399) or ((errorResponse?.statusCode ?: 0) < 200)) {
                    this@PKControlView.mSafeHandler.postSafely(PKWebViewVisibilityTask(this@PKControlView, 2))
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                this@PKControlView.mSafeHandler.postSafely(DispatchRunnable20(13, request, this@PKControlView))
            }

            // Returning true stops the WebView from navigating by itself. The URL is passed to a
            // PKControlRunnable on the handler instead.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                this@PKControlView.mSafeHandler.postSafely(PKControlRunnable(this@PKControlView, url))
                return true
            }
        }

        // Exposed to the page as "WereWolf". JavascriptInterface methods run on a WebView
        // background thread, so both methods only post tasks to mSafeHandler, and calls with a
        // null argument are dropped.
        this.mWebView?.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun postNativeDirectlyCommend(type: String?, payload: String?) {
                if (type == null || payload == null) return
                LogStringUtils.logJoined("postNativeDirectlyCommend type:", type, ",payload:", payload, TAG)
                this@PKControlView.mSafeHandler.postSafely(RunnableDispatcher2(type, 12, payload, this@PKControlView))
            }

            @JavascriptInterface
            fun sendJSCommend(jsCommend: String?) {
                if (jsCommend == null) return
                PLog.logInfo(TAG, "sendJSCommend:$jsCommend");
                this@PKControlView.mSafeHandler.postSafely(PKControlRunnable(jsCommend, this@PKControlView))
            }
        }, "WereWolf")
        this.mWebView?.webChromeClient = object : WebChromeClient() {
        }

        ViewTools.webViewDebug(this.mWebView)

        // A transparent background lets the room show through wherever the page draws nothing.
        this.mWebView?.setBackgroundColor(Color.TRANSPARENT)
        // The page URL is the request base plus the PK path and the current user id. When a header
        // decorator is installed, it rewrites the URL before loading. No extra headers are sent.
        val extraHeaders = HashMap<String, String>()

        val globalDecorateManager = GlobalDecorateManager.INSTANCE
        if (globalDecorateManager.headerDecorate != null) {
            this.mWebView?.loadUrl(globalDecorateManager.headerDecorate!!.decorateUrl(Constant.getRequestUrl() + "/hl/game/pk?user_id=" + GlobalUserState.getGlobalState().getUserId()), extraHeaders)
        } else {
            this.mWebView?.loadUrl(Constant.getRequestUrl() + "/hl/game/pk?user_id=" + GlobalUserState.getGlobalState().getUserId(), extraHeaders)
        }

        // Dragging moves the view by rewriting its margins, and touchSlop is in pixels. Because
        // the move anchor is reset after every event, each MOVE delta is measured from the
        // previous event, so steps of 5 px or less do not shift the view.
        val touchSlop = 5
        var moveTouchX = 0f
        var moveTouchY = 0f
        var startTouchX = 0f
        var startTouchY = 0f
        this.mWebView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    moveTouchX = event.rawX
                    moveTouchY = event.rawY
                    startTouchX = event.rawX
                    startTouchY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    val deltaX = event.rawX - startTouchX
                    val deltaY = event.rawY - startTouchY
                    startTouchX = 0f
                    startTouchY = 0f
                    if (abs(deltaX) < touchSlop && abs(deltaY) < touchSlop) {
                        //点击不做处理
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.rawX - moveTouchX
                    val deltaY = event.rawY - moveTouchY
                    if (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop) {
                        //拖动
                        val params = mWebView?.layoutParams as ConstraintLayout.LayoutParams
                        // The position is held as right and bottom margins, so dragging right by
                        // dx reduces rightMargin by dx. With a container 1000 wide, view 200,
                        // right 700 and dx -150, right becomes 850 and left comes out as -50. It
                        // is then clamped to left 0 and right 800.
                        var right = params.rightMargin - deltaX.toInt()
                        var bottom = params.bottomMargin - deltaY.toInt()
                        val viewContainer = this.mUserPKViewContainer!!
                        val myView = this.mWebView!!
                        var left = viewContainer.width - (myView.width + right)
                        var top = viewContainer.height - (myView.height + bottom)
                        if (left < 0) {
                            right = viewContainer.width - myView.width
                            left = 0
                        }
                        if (right < 0) {
                            left = viewContainer.width - myView.width
                            right = 0
                        }
                        if (top < 0) {
                            bottom = viewContainer.height - myView.height
                            top = 0
                        }
                        if (bottom < 0) {
                            top = viewContainer.height - myView.height
                            bottom = 0
                        }
                        params.leftMargin = left
                        params.topMargin = top
                        params.rightMargin = right
                        params.bottomMargin = bottom
                        mWebView?.layoutParams = params
                    }
                }
            }
            moveTouchX = event.rawX
            moveTouchY = event.rawY
            // Returning false leaves the event to the WebView too, so the page still receives its
            // taps and scrolls. The result-panel icon listeners return true instead.
            false
        }
    }

    /**
     *  发送开始pk 等待pk回调
     */
    private fun sendStartPK() {
        // Builds the start request. A duration of 5 minutes is sent as 300000 ms. Contestants are
        // added in a fixed order: master, sweety, left merry, right merry, then seat cells that
        // have a user and are chosen.
        var pkInfo = PKInfo()
        pkInfo.pk_type = pkWay
        pkInfo.duration = pkTime * 60 * 1000
        var participants = ArrayList<PKMemberBean>()

        if (pkMemberBean.isPK) {
            participants.add(pkMemberBean)
        }
        if (pkSweetyBean.isPK) {
            participants.add(pkSweetyBean)
        }
        if (pkMerryLefttBean.isPK) {
            participants.add(pkMerryLefttBean)
        }
        if (pkMerryRightBean.isPK) {
            participants.add(pkMerryRightBean)
        }
        for (kvp in members) {
            if (!TextUtils.isEmpty(kvp.user_id) && kvp.isPK) {
                participants.add(kvp)
            }
        }
        // FM mode answers with pk_condition_first in two cases: the master chosen alone, or nobody
        // chosen at all. Other short selections fall through to the general two-contestant
        // message.
        if (isFM) {
            if (pkMemberBean.isPK) {
                if (participants.size == 1) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.pk_condition_first))
                    return
                }
            } else if (participants.isEmpty()) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.pk_condition_first))
                return
            }
        }
        // A selection with fewer than MIN_PK_NUMBER contestants is refused, and the message is
        // formatted with 2.
        if (participants.size < MIN_PK_NUMBER) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_choose_pk_member_must, 2))
            return
        }
        pkInfo.participants = participants
        // An animation PK needs exactly MIN_PK_NUMBER contestants, so three chosen shows the tip
        // and nothing is sent.
        if (isAnimPK) {
            if (participants.size != MIN_PK_NUMBER) {
                ToastToolKit.showRes(R.string.anim_pk_tips)
                return;
            }
            VoiceSocketHelper.sendStartAnimPK(pkInfo)
        } else {
            VoiceSocketHelper.sendStartPK(pkInfo)
        }
    }

    //pk UI
    private var mLeftRoomId: TextView? = null
    /**
     * Labels in the middle room panel. The left side shows participants[1] of room_pk and the
     * right side participants[0]; updateRoomPKInfo and displayRoomPKResult use the same indices.
     */
    private var mRightRoomId: TextView? = null
    private var mLeftRoomPop: TextView? = null
    private var mRightRoomPop: TextView? = null

    @SuppressLint("ClickableViewAccessibility", "SimpleDateFormat")
    fun startPK() {
        // Called when a user PK is running. It switches the shared container to the rank panel,
        // hides the WebView and wires the drag and collapse icon. It starts the countdown from
        // left_time and fills the ranks at once.
        unRegisterObserver()
        clearWithoutRoom()
        registerObserver()
        if (mUserPKViewContainer == null) {
            mUserPKViewContainer = View.inflate(context, R.layout.layout_voice_pk_result_view, null)
            ivPKIcon = mUserPKViewContainer?.findViewById(R.id.iv_pk_icon)
            tvLeaveTime = mUserPKViewContainer?.findViewById(R.id.tv_leave_time)
            recyclerViewResults = mUserPKViewContainer?.findViewById(R.id.recycler_view_result)
            llPKResult = mUserPKViewContainer?.findViewById(R.id.ll_pk_result_container)
            rlPKResult = mUserPKViewContainer?.findViewById(R.id.rl_pk_view)
        }
        this.rlPKResult?.visibility = View.VISIBLE
        this.mWebView?.visibility = View.GONE

        if (mUserPKViewContainer?.parent == null) {
            this.addView(this.mUserPKViewContainer)
        }
        val pkInfo = this.getPKInfo()
        // The PK type is read once here and captured by the touch listener, so the icon keeps the
        // vote or popular style chosen at this call even if the type changes later.
        val isTicketType: Boolean = pkInfo?.let {
            TextUtils.equals("pk_ticket", it.pk_type)
        } ?: false;

        if (isTicketType) {
            ivPKIcon?.setImageResource(R.drawable.drawable_vote_pk_up)
        } else {
            ivPKIcon?.setImageResource(R.drawable.drawable_popular_pk_up)
        }

        val touchSlop = 5
        var moveTouchX = 0f
        var moveTouchY = 0f
        var startTouchX = 0f
        var startTouchY = 0f
        // A tap, meaning movement under 5 px between down and up, collapses or expands the rank
        // list and swaps the icon between its up and down images. Every release also posts a true
        // boolean event to the default EventBus, and every MOVE event posts false.
        this.ivPKIcon?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    moveTouchX = event.rawX
                    moveTouchY = event.rawY
                    startTouchX = event.rawX
                    startTouchY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    val deltaX = event.rawX - startTouchX
                    val deltaY = event.rawY - startTouchY
                    startTouchX = 0f
                    startTouchY = 0f
                    //点击展开或收起结果
                    if (abs(deltaX) < touchSlop && abs(deltaY) < touchSlop) {
                        llPKResult?.let {
                            if (it.visibility == View.VISIBLE) {
                                it.visibility = View.GONE
                                if (isTicketType) {
                                    ivPKIcon?.setImageResource(R.drawable.drawable_vote_pk_down)
                                } else {
                                    ivPKIcon?.setImageResource(R.drawable.drawable_popular_pk_down)
                                }
                            } else {
                                it.visibility = View.VISIBLE
                                if (isTicketType) {
                                    ivPKIcon?.setImageResource(R.drawable.drawable_vote_pk_up)
                                } else {
                                    ivPKIcon?.setImageResource(R.drawable.drawable_popular_pk_up)
                                }
                            }
                        }
                    }
                    MessageFormatUtil.postBooleanEvent(true, EventBus.getDefault())
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.rawX - moveTouchX
                    val deltaY = event.rawY - moveTouchY
                    if (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop) {
                        //拖动
                        val params = rlPKResult?.layoutParams as ConstraintLayout.LayoutParams
                        var right = params.rightMargin - deltaX.toInt()
                        var bottom = params.bottomMargin - deltaY.toInt()
                        val viewContainer = this.mUserPKViewContainer!!
                        val myView = this.rlPKResult!!
                        var left = viewContainer.width - (myView.width + right)
                        var top = viewContainer.height - (myView.height + bottom)
                        if (left < 0) {
                            right = viewContainer.width - myView.width
                            left = 0
                        }
                        if (right < 0) {
                            left = viewContainer.width - myView.width
                            right = 0
                        }
                        if (top < 0) {
                            bottom = viewContainer.height - myView.height
                            top = 0
                        }
                        if (bottom < 0) {
                            top = viewContainer.height - myView.height
                            bottom = 0
                        }
                        params.leftMargin = left
                        params.topMargin = top
                        params.rightMargin = right
                        params.bottomMargin = bottom
                        rlPKResult?.layoutParams = params
                    }
                    MessageFormatUtil.postBooleanEvent(false, EventBus.getDefault())
                }
            }
            moveTouchX = event.rawX
            moveTouchY = event.rawY
            true
        }
        // A new adapter is bound to the shared results list on each start, and refreshPkInfo later
        // refills that same list.
        this.pkResultAdapter = PKRankAdapter(results);
        recyclerViewResults?.adapter = pkResultAdapter
        // The countdown runs only when left_time is positive. When it ends, only the room master
        // sends the stop request, and the other clients show their result when the stop message
        // arrives through the observer.
        pkInfo?.let {
            if (it.left_time > 0) {
                countDownTimer?.cancel()
                countDownTimer = CountDownView(tvLeaveTime, it.left_time) {
                    countDownTimer?.cancel()
                    val isRoomMaster = if (isFM) {
                        val roomContext: IRoomContext? = ContextHelper.getFMRoomContext()
                        roomContext != null && roomContext.selfIsRoomMaster()
                    } else {
                        PositionHelper.isMaster()
                    }
                    if (isRoomMaster) {
                        VoiceSocketHelper.sendStopPK()
                    }
                }
                countDownTimer?.setTransportTimeFormat { time -> TimeZoneToolKit.formatMillis(time) }
                countDownTimer?.start();
            }
        }
        refreshPkInfo();
    }

    /**
     * Shows the animation PK. It reuses the result container, creates and loads the WebView on
     * first use, and hides the rank panel. It starts no local countdown; the page is driven by the
     * receiveGamePKMessage calls from the observers.
     */
    fun startAnimPK() {
        unRegisterObserver()
        clearWithoutRoom()
        registerObserver()

        if (mUserPKViewContainer == null) {
            mUserPKViewContainer = View.inflate(context, R.layout.layout_voice_pk_result_view, null)
            ivPKIcon = mUserPKViewContainer?.findViewById(R.id.iv_pk_icon)
            tvLeaveTime = mUserPKViewContainer?.findViewById(R.id.tv_leave_time)
            recyclerViewResults = mUserPKViewContainer?.findViewById(R.id.recycler_view_result)
            llPKResult = mUserPKViewContainer?.findViewById(R.id.ll_pk_result_container)
            rlPKResult = mUserPKViewContainer?.findViewById(R.id.rl_pk_view)
        }

        if (mWebView == null) {
            createRoomGameWebView();
        }
        this.mWebView?.visibility = View.VISIBLE
        this.rlPKResult?.visibility = View.GONE

        if (mUserPKViewContainer?.parent == null) {
            this.addView(this.mUserPKViewContainer)
        }
    }

    /**
     * Rebuilds the ranks from the running PK's participants, with the ticket count as the score
     * string. When no PK is running or there is no state, it calls clearAll instead, which removes
     * every panel and cancels the timers. The adapter, when present, is then re-pointed and the
     * list sorted.
     */
    private fun refreshPkInfo() {
        val voicePKInfo = getPKInfo()
        val list = ArrayList<VoicePopularBean>()
        PLog.logWarning(TAG, "handleUpdatePkRank:" + voicePKInfo);
        if (voicePKInfo != null && voicePKInfo.pking) {
            voicePKInfo.participants.forEach {
                val popularBean = VoicePopularBean();
                popularBean.user_id = it.user_id
                popularBean.name = it.name;
                popularBean.image = it.avatar
                popularBean.score = it.tickets.toString()
                list.add(popularBean);
            }
            results.clear();
            results.addAll(list);
        } else {
            clearAll();
        }
        pkResultAdapter?.let {
            it.popularBeans = results
            Collections.sort(results)
            it.notifyDataSetChanged();
        }
    }

    //房间PK start

    /**
     * 小窗还原逻辑
     */
    @SuppressLint("ClickableViewAccessibility")
    fun smallWindowRoomPK(leftMill: Long) {
        // Restores the bottom room panel after a small window. It returns without changes unless a
        // room PK is running.
        if (pkingRoom() == null) {
            return
        }

        unRegisterObserver()
        clearWithoutRoomBottom()
        registerObserver()

        if (mRoomPKViewContainerBottom == null) {
            mRoomPKViewContainerBottom = View.inflate(context, R.layout.layout_voice_pk_result_view_bottom, null)
            mRoomPKTimeBottomView = mRoomPKViewContainerBottom?.findViewById(R.id.rl_room_pk_view)
            mRoomPKProgressBottom = mRoomPKViewContainerBottom?.findViewById(R.id.progressLineBottom)
            mRoomPKTimeBottom = mRoomPKViewContainerBottom?.findViewById(R.id.room_pk_left_time_bottom)
        }

        if (mRoomPKViewContainerBottom?.parent == null) {
            this.addView(this.mRoomPKViewContainerBottom)
        }

        updateRoomPKInfo()

        // A positive remaining time restarts the bottom countdown. Zero or less removes the bottom
        // panel again right after it was added and refreshed.
        if (leftMill > 0) {
            mRoomPKTimeBottom?.visibility = View.VISIBLE
            countDownTimerRoomBottom?.cancel()
            countDownTimerRoomBottom = CountDownView(mRoomPKTimeBottom, leftMill) {
                countDownTimerRoomBottom?.cancel()
            }
            countDownTimerRoomBottom?.setTransportTimeFormat { time -> TimeZoneToolKit.formatMillis(time) }
            countDownTimerRoomBottom?.start()
        } else {
            countDownTimerRoomBottom?.cancel()
            this.removeView(this.mRoomPKViewContainerBottom)
        }

        val touchSlop = 5
        var moveTouchX = 0f
        var moveTouchY = 0f
        var startTouchX = 0f
        var startTouchY = 0f
        this.mRoomPKTimeBottomView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    moveTouchX = event.rawX
                    moveTouchY = event.rawY
                    startTouchX = event.rawX
                    startTouchY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    val deltaX = event.rawX - startTouchX
                    val deltaY = event.rawY - startTouchY
                    startTouchX = 0f
                    startTouchY = 0f
                    //点击弹出房间PK界面
                    if (abs(deltaX) < touchSlop && abs(deltaY) < touchSlop) {
                        // Opens the middle panel with the bottom timer's remaining millis. When no
                        // bottom timer exists this passes null, and the middle panel then starts
                        // no countdown.
                        showRoomPK(this.countDownTimerRoomBottom?.millisUntilFinished)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.rawX - moveTouchX
                    val deltaY = event.rawY - moveTouchY
                    if (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop) {
                        //拖动
                        val params = mRoomPKTimeBottomView?.layoutParams as ConstraintLayout.LayoutParams
                        var right = params.rightMargin - deltaX.toInt()
                        var bottom = params.bottomMargin - deltaY.toInt()
                        val viewContainer = this.mRoomPKViewContainerBottom!!
                        val myView = this.mRoomPKTimeBottomView!!
                        var left = viewContainer.width - (myView.width + right)
                        var top = viewContainer.height - (myView.height + bottom)
                        if (left < 0) {
                            right = viewContainer.width - myView.width
                            left = 0
                        }
                        if (right < 0) {
                            left = viewContainer.width - myView.width
                            right = 0
                        }
                        if (top < 0) {
                            bottom = viewContainer.height - myView.height
                            top = 0
                        }
                        if (bottom < 0) {
                            top = viewContainer.height - myView.height
                            bottom = 0
                        }
                        params.leftMargin = left
                        params.topMargin = top
                        params.rightMargin = right
                        params.bottomMargin = bottom
                        mRoomPKTimeBottomView?.layoutParams = params
                    }
                }
            }
            moveTouchX = event.rawX
            moveTouchY = event.rawY
            true
        }
    }

    /**
     * Small-window counterpart of startPK. It clears with clearWithoutRoomBottom, so the middle
     * room panel goes away. It starts the countdown from the given time whenever PK state exists,
     * without checking left_time. Its icon listener posts no EventBus events.
     */
    @SuppressLint("ClickableViewAccessibility", "SimpleDateFormat")
    fun smallWindowUserPK(leftMill: Long) {
        unRegisterObserver()
        clearWithoutRoomBottom()
        registerObserver()

        if (mUserPKViewContainer == null) {
            mUserPKViewContainer = View.inflate(context, R.layout.layout_voice_pk_result_view, null)
            ivPKIcon = mUserPKViewContainer?.findViewById(R.id.iv_pk_icon)
            tvLeaveTime = mUserPKViewContainer?.findViewById(R.id.tv_leave_time)
            recyclerViewResults = mUserPKViewContainer?.findViewById(R.id.recycler_view_result)
            llPKResult = mUserPKViewContainer?.findViewById(R.id.ll_pk_result_container)
            rlPKResult = mUserPKViewContainer?.findViewById(R.id.rl_pk_view)
        }
        this.rlPKResult?.visibility = View.VISIBLE;
        this.mWebView?.visibility = View.GONE

        if (mUserPKViewContainer?.parent == null) {
            this.addView(this.mUserPKViewContainer)
        }

        val pkInfo = getPKInfo()
        val isTicketType: Boolean = pkInfo?.let {
            TextUtils.equals("pk_ticket", it.pk_type)
        } ?: false;

        if (isTicketType) {
            ivPKIcon?.setImageResource(R.drawable.drawable_vote_pk_up)
        } else {
            ivPKIcon?.setImageResource(R.drawable.drawable_popular_pk_up)
        }

        val touchSlop = 5
        var moveTouchX = 0f
        var moveTouchY = 0f
        var startTouchX = 0f
        var startTouchY = 0f
        this.ivPKIcon?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    moveTouchX = event.rawX
                    moveTouchY = event.rawY
                    startTouchX = event.rawX
                    startTouchY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    val deltaX = event.rawX - startTouchX
                    val deltaY = event.rawY - startTouchY
                    startTouchX = 0f
                    startTouchY = 0f
                    //点击展开或收起结果
                    if (abs(deltaX) < touchSlop && abs(deltaY) < touchSlop) {
                        llPKResult?.let {
                            if (it.visibility == View.VISIBLE) {
                                it.visibility = View.GONE
                                if (isTicketType) {
                                    ivPKIcon?.setImageResource(R.drawable.drawable_vote_pk_down)
                                } else {
                                    ivPKIcon?.setImageResource(R.drawable.drawable_popular_pk_down)
                                }
                            } else {
                                it.visibility = View.VISIBLE
                                if (isTicketType) {
                                    ivPKIcon?.setImageResource(R.drawable.drawable_vote_pk_up)
                                } else {
                                    ivPKIcon?.setImageResource(R.drawable.drawable_popular_pk_up)
                                }
                            }
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.rawX - moveTouchX
                    val deltaY = event.rawY - moveTouchY
                    if (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop) {
                        //拖动
                        val params = rlPKResult?.layoutParams as ConstraintLayout.LayoutParams
                        var right = params.rightMargin - deltaX.toInt()
                        var bottom = params.bottomMargin - deltaY.toInt()
                        val viewContainer = this.mUserPKViewContainer!!
                        val myView = this.rlPKResult!!
                        var left = viewContainer.width - (myView.width + right)
                        var top = viewContainer.height - (myView.height + bottom)
                        if (left < 0) {
                            right = viewContainer.width - myView.width
                            left = 0
                        }
                        if (right < 0) {
                            left = viewContainer.width - myView.width
                            right = 0
                        }
                        if (top < 0) {
                            bottom = viewContainer.height - myView.height
                            top = 0
                        }
                        if (bottom < 0) {
                            top = viewContainer.height - myView.height
                            bottom = 0
                        }
                        params.leftMargin = left
                        params.topMargin = top
                        params.rightMargin = right
                        params.bottomMargin = bottom
                        rlPKResult?.layoutParams = params
                    }
                }
            }
            moveTouchX = event.rawX
            moveTouchY = event.rawY
            true
        }
        this.pkResultAdapter = PKRankAdapter(results);
        recyclerViewResults?.adapter = pkResultAdapter
        pkInfo?.let {
            countDownTimer?.cancel()
            countDownTimer = CountDownView(tvLeaveTime, leftMill) {
                countDownTimer?.cancel()
                val isRoomMaster = if (isFM) {
                    val roomContext: IRoomContext? = ContextHelper.getFMRoomContext()
                    roomContext != null && roomContext.selfIsRoomMaster()
                } else {
                    PositionHelper.isMaster()
                }
                if (isRoomMaster) {
                    VoiceSocketHelper.sendStopPK()
                }
            }
            countDownTimer?.setTransportTimeFormat { time -> TimeZoneToolKit.formatMillis(time) }
            countDownTimer?.start();
        }
        refreshPkInfo();
    }

    /**
     *  中间的View  和 底部的View  控制逻辑是一样的
     */
    @SuppressLint("ClickableViewAccessibility")
    fun startRoomPK(leftMills: Long?) {
        // Shows the bottom room PK panel, or returns when no room PK is running.
        val pkInfo = pkingRoom().let {
            if (it == null) {
                return
            }
            it;
        }

        unRegisterObserver()
        clearWithoutRoomBottom()
        registerObserver()

        if (mRoomPKViewContainerBottom == null) {
            mRoomPKViewContainerBottom = View.inflate(context, R.layout.layout_voice_pk_result_view_bottom, null)
            mRoomPKTimeBottomView = mRoomPKViewContainerBottom?.findViewById(R.id.rl_room_pk_view)
            mRoomPKProgressBottom = mRoomPKViewContainerBottom?.findViewById(R.id.progressLineBottom)
            mRoomPKTimeBottom = mRoomPKViewContainerBottom?.findViewById(R.id.room_pk_left_time_bottom)
        }


        if (mRoomPKViewContainerBottom?.parent == null) {
            this.addView(this.mRoomPKViewContainerBottom)
        }

        updateRoomPKInfo()
        // null leaves the countdown as it is. A negative value uses room_pk.left_time when that is
        // positive, as showPKInfo does with -1. A positive value is used as given, as the middle
        // panel's close button does. Zero starts nothing.
        if (leftMills != null) {
            if (leftMills < 0) {
                val roomPK = pkInfo.room_pk
                if (roomPK != null) {
                    val endTime = roomPK.left_time
                    if (endTime > 0) {
                        mRoomPKTimeBottom?.visibility = View.VISIBLE
                        countDownTimerRoomBottom?.cancel()
                        countDownTimerRoomBottom = CountDownView(mRoomPKTimeBottom, endTime) {
                            countDownTimerRoomBottom?.cancel()
                        }
                        countDownTimerRoomBottom?.setTransportTimeFormat { time -> TimeZoneToolKit.formatMillis(time) }
                        countDownTimerRoomBottom?.start()
                    }
                }
            }


            if (leftMills > 0) {
                mRoomPKTimeBottom?.visibility = View.VISIBLE
                countDownTimerRoomBottom?.cancel()
                countDownTimerRoomBottom = CountDownView(mRoomPKTimeBottom, leftMills) {
                    countDownTimerRoomBottom?.cancel()
                }
                countDownTimerRoomBottom?.setTransportTimeFormat { time -> TimeZoneToolKit.formatMillis(time) }
                countDownTimerRoomBottom?.start()
            }
        }

        val touchSlop = 5
        var moveTouchX = 0f
        var moveTouchY = 0f
        var startTouchX = 0f
        var startTouchY = 0f
        this.mRoomPKTimeBottomView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    moveTouchX = event.rawX
                    moveTouchY = event.rawY
                    startTouchX = event.rawX
                    startTouchY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    val deltaX = event.rawX - startTouchX
                    val deltaY = event.rawY - startTouchY
                    startTouchX = 0f
                    startTouchY = 0f
                    //点击弹出房间PK界面
                    if (abs(deltaX) < touchSlop && abs(deltaY) < touchSlop) {
                        showRoomPK(this.countDownTimerRoomBottom?.millisUntilFinished)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.rawX - moveTouchX
                    val deltaY = event.rawY - moveTouchY
                    if (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop) {
                        //拖动
                        val params = mRoomPKTimeBottomView?.layoutParams as ConstraintLayout.LayoutParams
                        var right = params.rightMargin - deltaX.toInt()
                        var bottom = params.bottomMargin - deltaY.toInt()
                        val viewContainer = this.mRoomPKViewContainerBottom!!
                        val myView = this.mRoomPKTimeBottomView!!
                        var left = viewContainer.width - (myView.width + right)
                        var top = viewContainer.height - (myView.height + bottom)
                        if (left < 0) {
                            right = viewContainer.width - myView.width
                            left = 0
                        }
                        if (right < 0) {
                            left = viewContainer.width - myView.width
                            right = 0
                        }
                        if (top < 0) {
                            bottom = viewContainer.height - myView.height
                            top = 0
                        }
                        if (bottom < 0) {
                            top = viewContainer.height - myView.height
                            bottom = 0
                        }
                        params.leftMargin = left
                        params.topMargin = top
                        params.rightMargin = right
                        params.bottomMargin = bottom
                        mRoomPKTimeBottomView?.layoutParams = params
                    }
                }
            }
            moveTouchX = event.rawX
            moveTouchY = event.rawY
            true
        }
    }

    /**
     * Moves the split guideline of whichever room panels are visible. Equal scores pin it at 0.5,
     * which also covers 0 to 0, where the float division gives NaN. Otherwise
     * CommonHelper.mapRange receives the two bound constants and the left share, so left 30 and
     * right 10 gives a share of 0.75.
     */
    private fun optionRoomPKProgress(left: Int, right: Int) {
        //middle
        if (mRoomPKViewContainerMiddle?.visibility == View.VISIBLE) {
            val leftWidthPercent = (left / (left + right).toFloat())
            var middleLayoutParams = (mRoomPKProgress?.layoutParams) as ConstraintLayout.LayoutParams;
            if ((left - right) == 0) {
                middleLayoutParams.guidePercent = 0.5f
            } else {
                middleLayoutParams.guidePercent = CommonHelper.mapRange(RIGHT_MAX_PERCENT, LEFT_MAX_PERCENT, leftWidthPercent, LEFT_MAX_PERCENT)
            }

            this.mRoomPKProgress?.layoutParams = middleLayoutParams;
        }

        //bottom
        if (mRoomPKViewContainerBottom?.visibility == View.VISIBLE) {
            val leftWidthPercent = (left / (left + right).toFloat())
            var bottomLayoutParams = (mRoomPKProgressBottom?.layoutParams) as ConstraintLayout.LayoutParams;
            if ((left - right) == 0) {
                bottomLayoutParams.guidePercent = 0.5F
            } else {
                bottomLayoutParams.guidePercent = CommonHelper.mapRange(RIGHT_MAX_PERCENT, LEFT_MAX_PERCENT, leftWidthPercent, LEFT_MAX_PERCENT)
            }
            this.mRoomPKProgressBottom?.layoutParams = bottomLayoutParams;
        }
    }

    /**
     * Reads both room scores with negatives raised to 0, participants[1] on the left and
     * participants[0] on the right. The middle panel gets room ids, scores and the guideline, and
     * the bottom panel only the guideline. It does nothing when no room PK is running.
     */
    fun updateRoomPKInfo() {
        val pkInfo = pkingRoom().let {
            if (it == null) {
                return
            }
            it;
        }
        val left = maxOf(pkInfo.room_pk?.participants?.get(1)?.popular ?: 0, 0)
        val right = maxOf(pkInfo.room_pk?.participants?.get(0)?.popular ?: 0, 0)

        if (mRoomPKViewContainerMiddle != null && mRoomPKViewContainerMiddle?.visibility == View.VISIBLE) {
            mLeftRoomId?.let {
                it.text = pkInfo.room_pk?.participants?.get(1)?.room_id
            }
            mRightRoomId?.let {
                it.text = pkInfo.room_pk?.participants?.get(0)?.room_id
            }
            mLeftRoomPop?.text = left.toString()
            mRightRoomPop?.text = right.toString()
            optionRoomPKProgress(left, right)
        }

        if (mRoomPKViewContainerBottom != null && mRoomPKViewContainerBottom?.visibility == View.VISIBLE) {
            optionRoomPKProgress(left, right)
        }
    }

    /**
     * Guideline bounds passed to CommonHelper.mapRange in optionRoomPKProgress.
     */
    private val LEFT_MAX_PERCENT = 0.23f
    private val RIGHT_MAX_PERCENT = 0.77F


    /**
     * Opens the middle room panel for a running room PK. roomPKBean is saved first so the rank
     * button can use it. The panel is inflated and its buttons bound only once, and the win and
     * lose decorations are hidden while the contest is still running.
     */
    private fun showRoomPK(leftMills: Long?) {
        val pkInfo = pkingRoom().let {
            if (it == null) {
                return
            }
            it;
        }

        this.roomPKBean = pkInfo.room_pk;
        unRegisterObserver()
        clearWithoutRoomMiddle()
        registerObserver()

        if (mRoomPKViewContainerMiddle == null) {
            mRoomPKViewContainerMiddle = View.inflate(context, R.layout.layout_voice_room_pk_result_view_middle, null)
            mRoomPKProgress = mRoomPKViewContainerMiddle?.findViewById(R.id.progressLine)
            mLeftRoomId = mRoomPKViewContainerMiddle?.findViewById(R.id.left_room_id)
            mRightRoomId = mRoomPKViewContainerMiddle?.findViewById(R.id.right_room_id)
            mLeftRoomPop = mRoomPKViewContainerMiddle?.findViewById(R.id.left_pop)
            mRightRoomPop = mRoomPKViewContainerMiddle?.findViewById(R.id.right_pop)
            mRoomPKClose = mRoomPKViewContainerMiddle?.findViewById(R.id.room_pk_close)
            mRoomPKTime = mRoomPKViewContainerMiddle?.findViewById(R.id.room_pk_left_time)
            mRoomPKBg = mRoomPKViewContainerMiddle?.findViewById(R.id.bg)
            mRoomPKLeftWinBg = mRoomPKViewContainerMiddle?.findViewById(R.id.left_win)
            mRoomPKLeftLoseBg = mRoomPKViewContainerMiddle?.findViewById(R.id.left_lose)
            mRoomPKRightBg = mRoomPKViewContainerMiddle?.findViewById(R.id.right)

            mRoomPKLeftWin = mRoomPKViewContainerMiddle?.findViewById(R.id.left_win_icon)
            mRoomPKRightWin = mRoomPKViewContainerMiddle?.findViewById(R.id.right_win_icon)
            initRoomPkBtn()
        }

        // The end button shows only for a room master while a room PK is running. The voice data
        // source is checked first and the FM context after it, so either mode can enable it.
        val isRoomMaster = if (VoiceRoomDataSourceManager.getInstance().isRoomPkIng() && PositionHelper.isMaster()) {
            true
        } else {
            val voiceContext: IVoiceRoomContext? = ContextHelper.getFMRoomContext()
            if (voiceContext != null && voiceContext.isRoomPkIng()) {
                val roomContext: IRoomContext? = ContextHelper.getFMRoomContext()
                roomContext != null && roomContext.selfIsRoomMaster()
            } else {
                false
            }
        }

        if (isRoomMaster) {
            btnEndPK?.visibility = View.VISIBLE
        } else {
            btnEndPK?.visibility = View.INVISIBLE
        }

        mRoomPKBg?.visibility = View.VISIBLE
        mRoomPKLeftWinBg?.visibility = View.GONE
        mRoomPKLeftLoseBg?.visibility = View.GONE
        mRoomPKRightBg?.visibility = View.GONE

        mRoomPKLeftWin?.visibility = View.GONE
        mRoomPKRightWin?.visibility = View.GONE

        if (mRoomPKViewContainerMiddle?.parent == null) {
            this.addView(this.mRoomPKViewContainerMiddle)
        }

        updateRoomPKInfo()

        // A countdown runs only for a positive remaining time; null or zero leaves the time label
        // as it was.
        if (leftMills != null) {
            if (leftMills > 0) {
                mRoomPKTime?.visibility = View.VISIBLE
                countDownTimerRoomMiddle?.cancel()
                countDownTimerRoomMiddle = CountDownView(mRoomPKTime, leftMills) {
                    countDownTimerRoomMiddle?.cancel()
                }
                countDownTimerRoomMiddle?.setTransportTimeFormat { time -> TimeZoneToolKit.formatMillis(time) }
                countDownTimerRoomMiddle?.start()
            }
        }


        // Closing goes back to the bottom panel and carries over the middle timer's remaining
        // millis.
        mRoomPKClose?.setOnClickListener {
            startRoomPK(countDownTimerRoomMiddle?.millisUntilFinished)
        }
    }

    /**
     * Shows the final room result in the middle panel. The end button is hidden and its dialog
     * dismissed even when roomPK is null, and roomPKBean is stored before the null return.
     */
    fun displayRoomPKResult(roomPK: PKInfo.RoomPK?) {
        //清空结束dialog
        btnEndPK?.visibility = View.INVISIBLE
        pkEndDialog?.dismiss()

        this.roomPKBean = roomPK;
        val pkInfo = roomPK.let {
            if (it == null) {
                return
            }
            it;
        }

        // When pkingRoom reports no running room PK, this removes the middle panel, which is added
        // back below. It does not touch the observer registration.
        clearWithoutRoomMiddle()
        if (mRoomPKViewContainerMiddle == null) {
            mRoomPKViewContainerMiddle = View.inflate(context, R.layout.layout_voice_room_pk_result_view_middle, null)
            mRoomPKProgress = mRoomPKViewContainerMiddle?.findViewById(R.id.progressLine)
            mLeftRoomId = mRoomPKViewContainerMiddle?.findViewById(R.id.left_room_id)
            mRightRoomId = mRoomPKViewContainerMiddle?.findViewById(R.id.right_room_id)
            mLeftRoomPop = mRoomPKViewContainerMiddle?.findViewById(R.id.left_pop)
            mRightRoomPop = mRoomPKViewContainerMiddle?.findViewById(R.id.right_pop)
            mRoomPKClose = mRoomPKViewContainerMiddle?.findViewById(R.id.room_pk_close)
            mRoomPKTime = mRoomPKViewContainerMiddle?.findViewById(R.id.room_pk_left_time)
            mRoomPKBg = mRoomPKViewContainerMiddle?.findViewById(R.id.bg)
            mRoomPKLeftWinBg = mRoomPKViewContainerMiddle?.findViewById(R.id.left_win)
            mRoomPKLeftLoseBg = mRoomPKViewContainerMiddle?.findViewById(R.id.left_lose)
            mRoomPKRightBg = mRoomPKViewContainerMiddle?.findViewById(R.id.right)
            mRoomPKLeftWin = mRoomPKViewContainerMiddle?.findViewById(R.id.left_win_icon)
            mRoomPKRightWin = mRoomPKViewContainerMiddle?.findViewById(R.id.right_win_icon)
            initRoomPkBtn()
        }

        mRoomPKTime?.visibility = View.GONE
        mRoomPKBg?.visibility = View.GONE

        // Ties go to the left room, so 50 against 50 shows the left win decoration and icon.
        if (pkInfo.participants.get(1).popular >= pkInfo.participants.get(0).popular) {
            mRoomPKLeftWinBg?.visibility = View.VISIBLE
            mRoomPKLeftLoseBg?.visibility = View.GONE
            mRoomPKLeftWin?.visibility = View.VISIBLE
            mRoomPKRightWin?.visibility = View.GONE
        } else {
            mRoomPKLeftWinBg?.visibility = View.GONE
            mRoomPKLeftLoseBg?.visibility = View.VISIBLE
            mRoomPKLeftWin?.visibility = View.GONE
            mRoomPKRightWin?.visibility = View.VISIBLE
        }

        mRoomPKRightBg?.visibility = View.VISIBLE

        if (mRoomPKViewContainerMiddle?.parent == null) {
            this.addView(this.mRoomPKViewContainerMiddle)
        }
        // After the result, closing removes the middle panel through clearWithoutRoomBottom
        // instead of returning to the bottom countdown.
        mRoomPKClose?.setOnClickListener {
            clearWithoutRoomBottom()
        }

        if (mRoomPKViewContainerMiddle?.visibility == View.VISIBLE) {
            mLeftRoomId?.let {
                it.text = pkInfo.participants.get(1).room_id
            }
            mRightRoomId?.let {
                it.text = pkInfo.participants.get(0).room_id
            }

            val left = maxOf(pkInfo.participants.get(1).popular, 0)
            val right = maxOf(pkInfo.participants.get(0).popular, 0)

            mLeftRoomPop?.text = left.toString()
            mRightRoomPop?.text = right.toString()
            optionRoomPKProgress(left, right)

        }
    }

    /**
     * Binds the middle panel's end and rank buttons. It requires mRoomPKViewContainerMiddle to be
     * inflated and runs once per inflation. A single PKEndDialog is created lazily and reused, and
     * the rank dialog uses the saved roomPKBean, falling back to the current room_pk.
     */
    private fun initRoomPkBtn() {
        btnEndPK = mRoomPKViewContainerMiddle!!.findViewById(R.id.btn_end_pk)
        btnEndPK?.setOnClickListener {
            if (pkEndDialog == null) {
                pkEndDialog = PKEndDialog(context)
            }
            pkEndDialog?.show()
        }
        btnRank = mRoomPKViewContainerMiddle!!.findViewById(R.id.room_pk_left_time_tag)
        btnRank?.setOnClickListener {
            val roomPK = roomPKBean ?: getPKInfo()?.room_pk
            if (isFM) {
                // In FM mode the rank dialog takes its room id from the FM context and opens only
                // when that context exists. Otherwise the id comes from VoiceRoomConfig.
                val roomContext: IRoomContext? = ContextHelper.getFMRoomContext()
                if (roomContext != null && roomPK != null) {
                    PKRankDialog(context, roomPK, roomContext.getRoomId()).show()
                }
            } else if (roomPK != null) {
                PKRankDialog(context, roomPK, VoiceRoomConfig.getRoomId()).show()
            }
        }
    }

    /**
     * Found in the middle layout by initRoomPkBtn, so it stays null until the middle panel has
     * been inflated once.
     */
    private var btnEndPK: View? = null

    private var btnRank: View? = null

    /**
     * Switches the view to FM mode. It should run before the show methods, since registerObserver,
     * getPKInfo and the seat ranges branch on isFM. It rebuilds the picker on every member change,
     * registers pkInfoObserver and removes the voice socket handler.
     */
    fun setFM() {
        isFM = true;
        val fmContext: IFMRoomContext? = ContextHelper.getFMRoomContext()
        fmContext?.getOnlineMemberHelper()?.addObserver(object : RoomMembersObserver {
            override fun onMemberAdd(user: EnterRoomResult.EnterRoomUserItem) {
                checkMembers(members)
            }

            override fun onMemberChangePosition(oldPosition: Int, user: EnterRoomResult.EnterRoomUserItem) {
                checkMembers(members)
            }

            override fun onMemberRefresh(oldUser: EnterRoomResult.EnterRoomUserItem, newUser: EnterRoomResult.EnterRoomUserItem) {
                checkMembers(members)
            }

            override fun onMemberRemove(user: EnterRoomResult.EnterRoomUserItem) {
                checkMembers(members)
            }

            override fun onMembersRestore() {
                checkMembers(members)
            }

            override fun onMembersRoleUpdate(user: EnterRoomResult.EnterRoomUserItem) {
                checkMembers(members)
            }
        })

        fmContext?.addFMObserver(pkInfoObserver)
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(memberObserver)
    }

    override fun destroy() {
        // The WebView is detached from its parent before it is stopped and destroyed. Setting the
        // field to null lets a later startAnimPK create a new one.
        val parent = mWebView?.parent
        if (parent is ViewGroup) {
            parent.removeView(mWebView)
        }
        mWebView?.stopLoading()
        mWebView?.removeAllViews()
        mWebView?.clearHistory()
        mWebView?.onPause()
        mWebView?.clearCache(false)
        mWebView?.destroyDrawingCache()
        mWebView?.destroy()
        mWebView = null
        // clearAll also cancels the countdowns, removes all children and dismisses the end dialog.
        // The pending handler posts are removed last, so tasks queued by the page callbacks do not
        // run on the released view.
        clearAll()
        if (isFM) {
            val fmContext: IFMRoomContext? = ContextHelper.getFMRoomContext()
            fmContext?.removeFMObserver(pkInfoObserver)
        } else {
            VoiceServerMessageHandler.getInstance().unRegisterUIHandler(memberObserver)
        }
        mSafeHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The six formatters all return TimeZoneToolKit.formatMillis(time) unchanged and differ only
     * in name. The countdowns in this class pass their own lambdas, so changing a formatter here
     * leaves them as they are.
     */
    companion object {
        /** The web view client's code, read by PKWebViewVisibilityTask and PKControlRunnable. */
        const val defaultCode: Int = 0

        // The countdown formats the unnamed MultiTypeCallback2 kinds 3-7 and default name; every
        // countdown here formats its milliseconds with TimeZoneToolKit.formatMillis, as the
        // setTransportTimeFormat lambdas do.
        /** Formats the user-PK countdown. */
        @JvmStatic
        fun formatUserPKTime(time: Long): String = TimeZoneToolKit.formatMillis(time)

        /** Formats the small-window room-PK countdown. */
        @JvmStatic
        fun formatSmallWindowRoomTime(time: Long): String = TimeZoneToolKit.formatMillis(time)

        /** Formats the room-PK middle countdown. */
        @JvmStatic
        fun formatRoomPKMiddleTime(time: Long): String = TimeZoneToolKit.formatMillis(time)

        /** Formats the room-PK rank countdown. */
        @JvmStatic
        fun formatRoomPKRankTime(time: Long): String = TimeZoneToolKit.formatMillis(time)

        /** Formats the room-PK bottom countdown. */
        @JvmStatic
        fun formatRoomPKBottomTime(time: Long): String = TimeZoneToolKit.formatMillis(time)

        /** Formats the start-PK countdown. */
        @JvmStatic
        fun formatStartPKTime(time: Long): String = TimeZoneToolKit.formatMillis(time)
    }
}
