/*
 * Shows a bottom dialog for a wedding room: couple seats, a host seat, witness seats, a reward
 * panel and a countdown that dismisses the dialog when it runs out. initView reads the combo
 * settings for the room's combo_id through initData, binds one LiveData per seat and starts the
 * countdown. refreshSeats and updateSeatInfo push user info into those LiveData objects through
 * getUserInfo, which serves cached users and queues unknown ids in pendingMemorandums for one
 * ApiManager.getLightUserInfo request. onCreateDialog opens the window at zero width and marks it
 * minimized, so the first toggleMinimize call expands it. onDestroyView stops the timer and
 * detaches every seat observer.
 */
package cybemex.project.voice.wedding.dialog

import androidx.lifecycle.Observer
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.nornedex.GlobalUserState

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.RingDecorView
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.wedding.ReweddingConfig
import cybemex.project.voice.wedding.ReweddingRoomInfo
import cybemex.project.voice.wedding.WeddingBlessingUserInfo
import cybemex.project.voice.wedding.adapter.WeddingRewardsAdapter

import unnamed.GeneralUtils
import unnamed.IndexedTaskRunnable
import unnamed.MessageFormatUtil
import unnamed.VoiceMainViewFunction
import unnamed.WeddingBlessingUserObserver
import unnamed.WeddingDialogClickListener
import unnamed.ViewClickDispatcher2

class WeddingBlessingPageFragmentDialog : BaseDialogFragment {

    companion object {
        /**
         * Stands in for a missing time_len; then the remaining time is zero or negative and no
         * countdown starts.
         */
        private const val DEFAULT_VALUE = 0
    }

    /**
     * True while the window is shrunk and ignores touches; onCreateDialog sets it to true, and
     * toggleMinimize flips it before choosing which animation to run.
     */
    private var minimized = false

    @JvmField
    var chatBecomeView: View? = null
    @JvmField
    var chatBecomeImageView: ImageView? = null
    private var backView: View? = null
    private var reduceView: ImageView? = null
    private var shareView: ImageView? = null
    private var rewardView: TextView? = null
    private var rewardImageView: ImageView? = null
    private var countdownView: TextView? = null
    private var idoImageView: ImageView? = null
    private var titleView: TextView? = null
    private var ringView: RingDecorView? = null
    @JvmField
    var weddingGroup: Group? = null
    @JvmField
    var rewardGroup: Group? = null
    private var idoTextView: TextView? = null
    private var rootView: View? = null
    private var backgroundView: ImageView? = null
    var rewardTitleView: TextView? = null
    private var rewardBriefView: TextView? = null
    @JvmField
    var rewardRecycler: RecyclerView? = null
    @JvmField
    var rewardsAdapter: WeddingRewardsAdapter? = null

    /**
     * The only running timer; initView cancels any old task before making a new one, and
     * onDestroyView destroys it.
     */
    private var countDownTask: CountDownTaskManager.CountDownTask? = null

    @JvmField
    val roomInfo: ReweddingRoomInfo
    private val config: ReweddingConfig
    @JvmField
    val deedOwner: Boolean

    /**
     * Holds one LiveData per seat code: 0 is the host, the two merry seat codes from
     * VoiceRoomConfig are the couple, and the other codes are witness seats.
     */
    private val liveDataBySeat = SparseArray<MutableLiveData<WeddingBlessingUserInfo>>()
    /**
     * Ids that getUserInfo could not resolve locally; a non-empty list triggers one batched
     * getLightUserInfo request.
     */
    private val pendingMemorandums = ArrayList<String>()
    /**
     * Holds resolved users keyed by their user id; placeholders for unknown ids are never stored
     * here.
     */
    val userInfoCache = HashMap<String, WeddingBlessingUserInfo>()
    private val destroyCallback: VoiceMainViewFunction
    private var resource: ReweddingConfig.ReweddingResource? = null
    @JvmField
    var taskList: List<ReweddingConfig.ReweddingTask>? = null

    constructor(taskInfo: ReweddingRoomInfo, config: ReweddingConfig, callback: VoiceMainViewFunction) : super(R.style.DarkDialog, Gravity.BOTTOM) {
        this.roomInfo = taskInfo
        this.config = config
        // Read once at construction, so later changes to deed ownership are not seen by this
        // dialog.
        this.deedOwner = VoiceRoomConfig.isDeedOwner()
        this.destroyCallback = callback
    }

    override fun getLayoutId(): Int = R.layout.layout_wedding_blessing_dialog_fragment

    /**
     * Fills resource, taskList and the rewards adapter from the room's combo. initView runs it, and
     * IndexedTaskRunnable 16 (posted at the end of initView) runs it again before it binds the
     * rewards list.
     */
    fun initData() {
        // If the combo is missing, resource and taskList become null; rewardsAdapter keeps
        // whatever it held before, because it is only replaced when a task list exists.
        val resourceCombo = this.config.config?.combo?.get(this.roomInfo.combo_id)
        resource = resourceCombo?.resource
        taskList = resourceCombo?.task_list
        taskList?.let {
            rewardsAdapter = WeddingRewardsAdapter(it, this.roomInfo.revisit_info?.task_info?.is_send, resourceCombo?.resource)
        }
    }

    override fun initView(view: View) {
        // The back key and outside taps cannot close the dialog; it closes through the countdown's
        // onFinish or through the click handlers.
        this.isCancelable = false
        val barView = view.findViewById<View>(R.id.view_top)
        rootView = view.findViewById(R.id.cl_root)
        backgroundView = view.findViewById(R.id.set_bg)
        reduceView = view.findViewById(R.id.liv_reduce)
        shareView = view.findViewById(R.id.liv_share)
        countdownView = view.findViewById(R.id.tvCountdown)
        rewardView = view.findViewById(R.id.ltv_reward)
        rewardImageView = view.findViewById(R.id.liv_reward)
        idoImageView = view.findViewById(R.id.liv_ido)
        titleView = view.findViewById(R.id.ltv_title)
        ringView = view.findViewById(R.id.couple_ring)
        idoTextView = view.findViewById(R.id.ltv_ido)
        weddingGroup = view.findViewById(R.id.group_wedding)
        rewardGroup = view.findViewById(R.id.group_reward)
        backView = view.findViewById(R.id.liv_back)
        chatBecomeView = view.findViewById(R.id.civ_chat_become)
        chatBecomeImageView = view.findViewById(R.id.liv_chat_become)
        rewardTitleView = view.findViewById(R.id.ltv_reward_title)
        rewardBriefView = view.findViewById(R.id.ltv_reward_brief_introduction)
        rewardRecycler = view.findViewById(R.id.rv_reward)

        val version = this.roomInfo
        val serverConfig = this.config.config
        val resourceCombo = serverConfig?.combo?.get(version.combo_id)
        // Must run before the resource block below, since bindSeat and the image loads use the
        // resource field it fills.
        initData()
        // When now_popular or its sum is null, the title shows 0 instead.
        rewardTitleView?.text = MessageUtils.getString(R.string.room_couples_currently_growing_popularity, this.roomInfo.now_popular?.popular_sum_add ?: 0L)
        resourceCombo?.wedding_ring?.let {
            ringView?.setRingDecorate(it.gift_type)
        }

        // With no resource, no seats are bound, so liveDataBySeat stays empty and later seat
        // updates have nothing to write to.
        resource?.let {
            bindSeat(view.findViewById(R.id.civ_chat_98), view.findViewById(R.id.ltv_chat_name_98), VoiceRoomConfig.getMerrySeatLeft(), it)
            bindSeat(view.findViewById(R.id.civ_chat_99), view.findViewById(R.id.ltv_chat_name_99), VoiceRoomConfig.getMerrySeatRight(), it)
            // Avatar index doubles as seat code: index 0 is the host seat, and indices 1 to 16 are
            // witness seats 1 to 16.
            for ((index, id) in chatAvatarIds.withIndex()) {
                bindSeat(view.findViewById(id), view.findViewById(chatNameIds[index]), index, it)
            }

            for (id in backIds) {
                PicassoUtils.loadWithLoader(view.findViewById(id), it.seat)
            }

            // 背景图片使用中
            PicassoUtils.loadWithLoader(backgroundView, it.seat_bg)
            val drawable = GradientDrawable()
            drawable.setShape(GradientDrawable.OVAL)
            // Color.parseColor throws IllegalArgumentException for a malformed bg_color, which
            // would abort initView at this point.
            drawable.setColor(Color.parseColor(it.bg_color))
            backView?.background = drawable
            PicassoUtils.loadWithLoader(rewardImageView, it.reward_decor)
            PicassoUtils.loadWithLoader(idoImageView, it.book_button)
            PicassoUtils.loadWithLoader(chatBecomeImageView, it.book_button)
        }
        rootView?.setOnClickListener(ViewClickDispatcher2(18))
        barView.setOnClickListener(WeddingDialogClickListener(this, 0))
        chatBecomeView?.setOnClickListener(WeddingDialogClickListener(this, 1))

        // 设置倒计时
        var time = (serverConfig?.time_len ?: DEFAULT_VALUE).toLong()
        // Subtracts the time the wedding has already run, treated as milliseconds. Example:
        // time_len 600000, server_time − start_time = 120500, so 479500 ms remain and delay is 479
        // seconds.
        time -= version.server_time - version.start_time
        // Less than one second left, including a negative result when the wedding is over, means
        // no timer and no countdown text.
        if (time >= 1000) {
            val delay = (time / 1000).toInt()
            countDownTask?.cancelTask()
            countDownTask = null
            val listener = object : CountDownTaskManager.CountDownTaskListener {
                override fun onStart(seconds: Int) {
                    // onStart and onTick share one rule. The seconds value is split into minutes
                    // and leftover seconds, and the case is picked by minutes (above 9, 1 to 9, or
                    // 0) and by leftover seconds (above 9 or not). For example, 125 seconds gives
                    // 2 minutes and 5 seconds, which takes the formatIntPair branch with the "分0"
                    // suffix.
                    val durationSeconds = seconds % 60
                    if (durationSeconds > 9) {
                        val durationMinutes = seconds / 60
                        if (durationMinutes > 9) {
                            countdownView?.text = MessageUtils.getString(
                                R.string.room_str_ends_in_seconds,
                                MessageFormatUtil.concatIntStringInt(durationMinutes, durationSeconds, "分")
                            )
                        } else if (durationMinutes > 0) {
                            countdownView?.text = MessageUtils.getString(
                                R.string.room_str_ends_in_seconds,
                                MessageFormatUtil.formatIntPair(durationMinutes, durationSeconds, "0", "分")
                            )
                        } else {
                            countdownView?.text = MessageUtils.getString(R.string.room_str_ends_in_seconds, durationSeconds.toString())
                        }
                    } else {
                        val durationMinutes = seconds / 60
                        if (durationMinutes > 9) {
                            countdownView?.text = MessageUtils.getString(
                                R.string.room_str_ends_in_seconds,
                                MessageFormatUtil.concatIntStringInt(durationMinutes, durationSeconds, "分")
                            )
                        } else if (durationMinutes > 0) {
                            countdownView?.text = MessageUtils.getString(
                                R.string.room_str_ends_in_seconds,
                                MessageFormatUtil.formatIntPair(durationMinutes, durationSeconds, "0", "分0")
                            )
                        } else {
                            countdownView?.text = MessageUtils.getString(
                                R.string.room_str_ends_in_seconds,
                                GeneralUtils.concatIntString(durationSeconds, "0")
                            )
                        }
                    }
                }

                override fun onTick(seconds: Int) {
                    val durationSeconds = seconds % 60
                    if (durationSeconds > 9) {
                        val durationMinutes = seconds / 60
                        if (durationMinutes > 9) {
                            countdownView?.text = MessageUtils.getString(
                                R.string.room_str_ends_in_seconds,
                                MessageFormatUtil.concatIntStringInt(durationMinutes, durationSeconds, "分")
                            )
                        } else if (durationMinutes > 0) {
                            countdownView?.text = MessageUtils.getString(
                                R.string.room_str_ends_in_seconds,
                                MessageFormatUtil.formatIntPair(durationMinutes, durationSeconds, "0", "分")
                            )
                        } else {
                            countdownView?.text = MessageUtils.getString(R.string.room_str_ends_in_seconds, durationSeconds.toString())
                        }
                    } else {
                        val durationMinutes = seconds / 60
                        if (durationMinutes > 9) {
                            countdownView?.text = MessageUtils.getString(
                                R.string.room_str_ends_in_seconds,
                                MessageFormatUtil.concatIntStringInt(durationMinutes, durationSeconds, "分")
                            )
                        } else if (durationMinutes > 0) {
                            countdownView?.text = MessageUtils.getString(
                                R.string.room_str_ends_in_seconds,
                                MessageFormatUtil.formatIntPair(durationMinutes, durationSeconds, "0", "分0")
                            )
                        } else {
                            countdownView?.text = MessageUtils.getString(
                                R.string.room_str_ends_in_seconds,
                                GeneralUtils.concatIntString(durationSeconds, "0")
                            )
                        }
                    }
                }

                override fun onTick(millisecond: Long) {
                }

                override fun onFinish() {
                    // Dismisses only while the host activity is alive and the fragment is resumed.
                    // dismissAllowingStateLoss avoids the exception that a plain dismiss throws
                    // after the state is saved.
                    if (activity != null && !activity!!.isFinishing && isResumed) {
                        this@WeddingBlessingPageFragmentDialog.dismissAllowingStateLoss()
                    }
                }
            }
            // The timer counts whole seconds, so up to 999 ms of remaining time are dropped.
            countDownTask = CountDownTaskManager.CountDownTask(delay, listener)
            countDownTask?.startTask()
        }
        reduceView?.setOnClickListener(WeddingDialogClickListener(this, 2))
        shareView?.setOnClickListener(WeddingDialogClickListener(this, 3))
        rewardView?.setOnClickListener(WeddingDialogClickListener(this, 4))
        backView?.setOnClickListener(WeddingDialogClickListener(this, 5))
        titleView?.setOnClickListener(ViewClickDispatcher2(18))
        idoTextView?.setOnClickListener(WeddingDialogClickListener(this, 6))
        // Posted to the view's queue, so it runs after this layout pass and not inside initView.
        weddingGroup?.post(IndexedTaskRunnable(this, 16))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind
            // it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            val wlp = window.attributes
            // Zero width keeps the window from showing at first; matching this, minimized is set
            // to true, so the first toggleMinimize call takes the expand branch.
            wlp.width = 0
            // 背景变暗
            wlp.dimAmount = 0f
            minimized = true
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is stopped before the callback and observer cleanup, so onFinish cannot fire
        // on a view that is being torn down.
        countDownTask?.destroyTask()
        countDownTask?.cancelTask()
        countDownTask = null
        destroyCallback.invoke()
        val dataSourceManager = VoiceRoomDataSourceManager.getInstance()
        // Each seat LiveData was registered through observerLiveData in bindSeat, so it is
        // detached through the same manager here.
        for (i in 0 until liveDataBySeat.size()) {
            val key = liveDataBySeat.keyAt(i)
            val liveData = liveDataBySeat.valueAt(i)
            dataSourceManager.clearObserverForLiveData(liveData)
        }

        // All three collections are emptied, so a later getUserInfo call starts with an empty
        // cache and an empty queue.
        liveDataBySeat.clear()
        pendingMemorandums.clear()
        userInfoCache.clear()

        PLog.debug("WeddingBlessingPageFragmentDialog", "onDestroyView")
    }

    override fun release() {
    }

    // Re-applies cached user info to seats once pending users have been loaded
    internal fun refreshCachedUserInfo() {
        // The queued ids count as handled; any seat whose placeholder memorandum now has a cache
        // entry gets the resolved user, and seats that are still unknown keep their placeholder.
        pendingMemorandums.clear()
        for (i in 0 until liveDataBySeat.size()) {
            val key = liveDataBySeat.keyAt(i)
            val liveData = liveDataBySeat.valueAt(i) ?: continue
            userInfoCache[liveData.value?.memorandum]?.let {
                liveData.value = it
            }
        }
    }

    fun getUserInfo(memorandum: String?): WeddingBlessingUserInfo {
        // A null or empty id yields a fresh blank info that is neither cached nor queued.
        memorandum ?: return WeddingBlessingUserInfo()
        if (memorandum.isEmpty()) {
            return WeddingBlessingUserInfo()
        }
        val cache = userInfoCache[memorandum]
        // A hit returns the same cached instance each time, not a copy.
        if (cache != null) {
            return cache
        }
        val user = VoiceRoomDataSourceManager.getInstance().findUserById(memorandum)
        val info = WeddingBlessingUserInfo()
        // The local lookup found no user: the returned placeholder carries only the memorandum,
        // and the id is queued for a server fetch.
        if (TextUtils.isEmpty(user.id)) {
            info.memorandum = memorandum
            pendingMemorandums.add(memorandum)
            return info
        }
        info.name = user.name
        info.image = user.avatar
        info._id = user.id

        // Stored under the id that the lookup returned, which the placeholder path in
        // refreshCachedUserInfo later matches against a memorandum.
        userInfoCache[info._id] = info
        return info
    }

    /**
     * These three arrays are initialized after the constructor and before initView runs, so the
     * loops there see them filled. chatAvatarIds and chatNameIds must stay the same length and
     * order, because one index reads both.
     */
    private val chatAvatarIds = arrayOf(R.id.civ_chat_0, R.id.civ_chat_01, R.id.civ_chat_02, R.id.civ_chat_03,
            R.id.civ_chat_04, R.id.civ_chat_05, R.id.civ_chat_06, R.id.civ_chat_07, R.id.civ_chat_08, R.id.civ_chat_09,
            R.id.civ_chat_10, R.id.civ_chat_11, R.id.civ_chat_12, R.id.civ_chat_13, R.id.civ_chat_14, R.id.civ_chat_15,
            R.id.civ_chat_16)

    private val chatNameIds = arrayOf(R.id.civ_chat_name_0, R.id.ltv_chat_name_01, R.id.ltv_chat_name_02, R.id.ltv_chat_name_03,
            R.id.ltv_chat_name_04, R.id.ltv_chat_name_05, R.id.ltv_chat_name_06, R.id.ltv_chat_name_07, R.id.ltv_chat_name_08, R.id.ltv_chat_name_09,
            R.id.ltv_chat_name_10, R.id.ltv_chat_name_11, R.id.ltv_chat_name_12, R.id.ltv_chat_name_13, R.id.ltv_chat_name_14, R.id.ltv_chat_name_15,
            R.id.ltv_chat_name_16)

    private val backIds = arrayOf(R.id.liv_back_01, R.id.liv_back_02, R.id.liv_back_03, R.id.liv_back_04,
            R.id.liv_back_05, R.id.liv_back_06, R.id.liv_back_07, R.id.liv_back_08, R.id.liv_back_09, R.id.liv_back_10,
            R.id.liv_back_11, R.id.liv_back_12, R.id.liv_back_13, R.id.liv_back_14, R.id.liv_back_15, R.id.liv_back_16)

    /**
     * Rebuilds every seat from roomInfo: witnesses first, then the couple and the host, then the
     * ido visibility, and finally one fetch for any ids that are still unknown.
     */
    fun refreshSeats() {
        for (i in 0 until liveDataBySeat.size()) {
            val code = this.liveDataBySeat.keyAt(i)
            val liveData = this.liveDataBySeat.valueAt(i)
            // Only witness seats are handled in this loop; the host and couple seats are set after
            // it.
            if (code != 0 && code != VoiceRoomConfig.getMerrySeatLeft() && code != VoiceRoomConfig.getMerrySeatRight()) {
                // 旁观
                val witnessSize = this.roomInfo.revisit_info?.witness?.size
                // Witness seat code k reads witness index k − 1. With 3 witnesses, seats 1 to 3
                // are filled and seat 4 and above are set to null, which empties them.
                if (witnessSize ?: 0 > code - 1) {
                    val memo = this.roomInfo.revisit_info?.witness?.get(code - 1)
                    if (memo != null) {
                        liveData?.value = getUserInfo(memo)
                    }
                } else {
                    liveData?.value = null
                }
            }
        }
        // 我
        liveDataBySeat[VoiceRoomConfig.getMerrySeatLeft()]?.setValue(getUserInfo(this.roomInfo.user_id))
        // 她/他
        liveDataBySeat[VoiceRoomConfig.getMerrySeatRight()]?.setValue(getUserInfo(this.roomInfo.target_id))
        // 主持人
        liveDataBySeat[0]?.setValue(getUserInfo(this.roomInfo.revisit_info?.emcee_id))
        // The ido button and label appear only when the current user is neither half of the couple
        // nor in the witness list.
        if (!this.roomInfo.isSelfCouple(GlobalUserState.getGlobalState().userId)
                && (this.roomInfo.revisit_info?.witness == null || !this.roomInfo.revisit_info?.witness!!.contains(GlobalUserState.getGlobalState().userId))) {
            idoTextView?.visibility = View.VISIBLE
            idoImageView?.visibility = View.VISIBLE
        } else {
            idoTextView?.visibility = View.GONE
            idoImageView?.visibility = View.GONE
        }
        // Only one request goes out per refresh, no matter how many seats were unresolved.
        if (pendingMemorandums.size > 0) {
            ApiManager.getLightUserInfo(pendingMemorandums, WeddingBlessingUsersCallback(this))
        }
    }

    /**
     * Creates the LiveData and observer for a single seat and gives the name label a rounded
     * background in the resource colour.
     */
    private fun bindSeat(imageView: ImageView?, textView: TextView?, code: Int, resource: ReweddingConfig.ReweddingResource) {
        val live = MutableLiveData<WeddingBlessingUserInfo>()
        val observer = WeddingBlessingUserObserver(textView, code, imageView, this) as Observer<WeddingBlessingUserInfo>
        val drawable = GradientDrawable()
        drawable.setShape(GradientDrawable.RECTANGLE)
        drawable.setColor(Color.parseColor(resource.bg_color))
        drawable.setCornerRadius(100f)
        textView?.background = drawable
        // The observer is registered through the data source manager, not directly, so
        // onDestroyView can remove it through clearObserverForLiveData.
        VoiceRoomDataSourceManager.getInstance().observerLiveData(live, observer)
        // SparseArray.put replaces any earlier LiveData for the same code, so only the last
        // binding for a code stays reachable.
        liveDataBySeat.put(code, live)
    }

    /**
     * Code 0 replaces the witness list and code 1 replaces the host. msgInfo must be non-null for
     * both, because the !! throws otherwise; any other code only flushes the pending queue.
     */
    fun updateSeatInfo(msgInfo: ReweddingRoomInfo.ReweddingInfo?, code: Int) {
        when (code) {
            // 上麦
            0 -> {
                this.roomInfo.revisit_info?.witness = msgInfo!!.witness
                msgInfo!!.witness?.let {
                    // Witness index i goes to seat i + 1. The bound is the number of bound seats,
                    // not the highest seat code.
                    it.forEachIndexed { index, user ->
                        if (index + 1 < this.liveDataBySeat.size()) {
                            liveDataBySeat[index + 1]?.setValue(getUserInfo(user))
                        }
                    }
                    for (i in 0 until liveDataBySeat.size()) {
                        val seat = liveDataBySeat.keyAt(i)
                        // Empties witness seats beyond the new count. For example, with 2
                        // witnesses, seats 3 to 16 become null, while the couple seats are skipped
                        // even when their codes are higher.
                        if (seat > it.size && seat != VoiceRoomConfig.getMerrySeatLeft() && seat != VoiceRoomConfig.getMerrySeatRight()) {
                            liveDataBySeat.valueAt(i)?.value = null
                        }
                    }

                }
                // The ido visibility is recomputed only while the wedding group is on screen.
                if (weddingGroup?.visibility == View.VISIBLE) {
                    if (!this.roomInfo.isSelfCouple(GlobalUserState.getGlobalState().userId)
                            && (this.roomInfo.revisit_info?.witness == null || !this.roomInfo.revisit_info?.witness!!.contains(GlobalUserState.getGlobalState().userId))) {
                        idoTextView?.visibility = View.VISIBLE
                        idoImageView?.visibility = View.VISIBLE
                    } else {
                        idoTextView?.visibility = View.GONE
                        idoImageView?.visibility = View.GONE
                    }
                }
            }
            // 主持人换置
            1 -> {
                this.roomInfo.revisit_info?.emcee_id = msgInfo!!.emcee_id
                liveDataBySeat[0]?.setValue(getUserInfo(msgInfo!!.emcee_id))
            }
        }
        // Runs after either code, so ids queued by the getUserInfo calls above are fetched in one
        // request.
        if (pendingMemorandums.size > 0) {
            ApiManager.getLightUserInfo(pendingMemorandums, WeddingBlessingUsersCallback(this))
        }
    }

    fun toggleMinimize() {
        // Does nothing unless the fragment is resumed; in that case the minimized flag is left
        // unchanged.
        if (!isResumed) {
            return
        }
        minimized = !minimized
        val window = dialog?.window
        if (window == null) {
            return
        }
        // Minimizing shrinks and fades the decor view to zero over 300 ms. When the animation
        // ends, the window is made non-touchable, so taps pass through the invisible window.
        if (minimized) {
            // 收起
            val animator = ObjectAnimator.ofPropertyValuesHolder(window.decorView, PropertyValuesHolder.ofFloat("scaleX", 0f),
                    PropertyValuesHolder.ofFloat("scaleY", 0f),
                    PropertyValuesHolder.ofFloat("alpha", 0f))
            animator.duration = 300
            animator.start()
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    val wlp = window.attributes
                    wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    // 背景变暗
                    wlp.dimAmount = 0f
                    // FLAG_NOT_TOUCHABLE is added to the window's flags and lets every touch pass
                    // through the invisible window.
                    wlp.flags = wlp.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    // Window attribute changes take effect only after updateViewLayout pushes them
                    // to the window manager.
                    window.windowManager.updateViewLayout(window.decorView, window.attributes)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        } else {
            // 展开
            val wlp = window.attributes
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Clears FLAG_NOT_TOUCHABLE and adds a dim behind while keeping outside touches
            // non-modal. The window is updated before the grow animation, so it is already
            // touchable and full width while it grows.
            wlp.flags = (wlp.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()) or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // 背景变暗
            wlp.dimAmount = 0.2f
            window.windowManager.updateViewLayout(window.decorView, window.attributes)
            // Returns scale and alpha to 1 over 300 ms, which reverses the minimize animation.
            val animator = ObjectAnimator.ofPropertyValuesHolder(window.decorView, PropertyValuesHolder.ofFloat("scaleX", 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f),
                    PropertyValuesHolder.ofFloat("alpha", 1f))
            animator.duration = 300
            animator.start()
        }
    }
}
