/*
 * Builds and runs a centered dialog for sending a red packet of diamonds. It has an ordinary or
 * password tab with amount and count inputs, a cover-preview page, and a history list with a
 * detail page, all in one layout switched by toggling Group visibility. initView looks up the
 * views, reads the room's limits from the red-packet context with fixed defaults, fills the
 * inputs, starts the cover and special-config loads, and wires the listeners. Text watchers keep
 * diamondNum and packetNum in step with the inputs, and the range checks read those fields.
 * refreshCoverConditions needs coverAdapter, which stays null until coverListLazy is first read,
 * and coverSpecials from the config request.
 */
package cybemex.redpacket.dialog

import cybemex.project.common.effect.redpacketcover.RedPacketCoverEffectsManager
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.ralvero.R
import com.mirezo.ToolKit
import com.mirezo.action.Action
import com.youth.banner.Banner
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.view.RoundNavigationView
import cybemex.redpacket.IRedPacketContext
import cybemex.redpacket.RedPacketApiManager
import cybemex.redpacket.RedpacketUtils
import cybemex.redpacket.adapter.RedPacketCoverAdapter
import cybemex.redpacket.adapter.RedPacketHistoryAdapter
import cybemex.redpacket.adapter.RedPacketInfoAdapter
import cybemex.redpacket.model.Special
import cybemex.redpacket.service.RedpacketServiceImpl
import unnamed.RedPacketCallback
import unnamed.RedPacketDialogFunction

/**
 * The service is kept only as redPacketContext; when it is null, every config read below falls
 * back to the fixed defaults of 50 to 2000 diamonds and 5 to 200 packets.
 */
class SendRedPacketDialogFragment(
    redPacketService: RedpacketServiceImpl?,
    /**
     * 回调
     */
    val callback: Action<Any?>?,
    styleRes: Int,
) :
    BaseDialogFragment(styleRes, Gravity.CENTER) {

    /**
     * The framework calls a no-argument constructor when it recreates a fragment; this form passes
     * no service or callback, so the limits use their defaults and the history request sends a
     * null packet id.
     */
    constructor() : this(null, null, com.R.style.DialogCenterBlackMask)

    companion object

    /**
     * 红包context
     */
    val redPacketContext: IRedPacketContext? = redPacketService

    /**
     * 红包封面数据
     */
    var coverSpecials = emptyList<Special>()

    /**
     * 红包封面适配器
     */
    var coverAdapter: RedPacketCoverAdapter? = null
    /**
     * Reading this lazy value for the first time builds the cover adapter and stores it in
     * coverAdapter; until then coverAdapter is null and refreshCoverConditions does nothing.
     */
    private val coverListLazy = lazy {
        RedPacketCoverAdapter(mutableListOf()).also {
            coverAdapter = it
        }
    }

    /**
     * Built on first use with requireContext, so the first read must come after the fragment is
     * attached; initView reads it when setting the click listener.
     */
    val historyAdapter: RedPacketHistoryAdapter by lazy {
        RedPacketHistoryAdapter(requireContext())
    }

    /** The received-packet list of the history info view, made by RedPacketDialogFunction kind 1. */
    @Suppress("UNCHECKED_CAST")
    val adapter: Lazy<RedPacketInfoAdapter> = lazy(RedPacketDialogFunction(this, 1) as () -> RedPacketInfoAdapter)

    /**
     * release passes a null token, which makes Handler drop every pending callback and message on
     * the main looper.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        fun release() {
            removeCallbacksAndMessages(null)
        }
    }

    /**
     * 红包首页
     */
    private var closeIv: AppCompatImageView? = null
    private var redPacketGroup: Group? = null
    var sendBgIv: AppCompatImageView? = null
    var ordinaryTv: AppCompatTextView? = null
    var passwordTv: AppCompatTextView? = null
    var historyTv: AppCompatTextView? = null
    var diamondNumEt: AppCompatEditText? = null
    /**
     * Kept equal to the amount input by its text watcher; empty or non-numeric text becomes 0,
     * which then fails the minimum check.
     */
    var diamondNum = 0L//红包钻石数量
    /**
     * Kept equal to the count input the same way; 0 when the text is empty or not a number.
     */
    var packetNum = 0L//红包个数
    private var plusDiamondIv: AppCompatImageView? = null
    private var minusDiamondIv: AppCompatImageView? = null
    var packetNumEt: AppCompatEditText? = null
    private var plusPacketIv: AppCompatImageView? = null
    private var minusPacketIv: AppCompatImageView? = null
    var wishEt: AppCompatEditText? = null
    private var diamondNumLimitTv: AppCompatTextView? = null
    private var packetNumLimitTv: AppCompatTextView? = null
    private var redPacketMsgTv: AppCompatTextView? = null
    var wordEmptyTv: AppCompatTextView? = null
    private var coverCheckTv: AppCompatTextView? = null
    private var cancelBtn: AppCompatButton? = null
    var sendBtn: AppCompatButton? = null
    @JvmField
    var redPacketType = 0//页签类型,0=普通,1=口令,2=历史记录
    private var minDiamond = 0//红包最低钻石限制
    private var minPacketNum = 0//红包最少个数限制
    private var maxPacketNum = 0//红包最多个数限制
    private var maxDiamond = 0//红包最高钻石限制

    /**
     * 历史记录页
     */
    var historyGroup: Group? = null
    @JvmField
    var historyListLv: ListView? = null
    @JvmField
    var historyListTips: AppCompatTextView? = null
    @JvmField
    var currentPage = 1//当前页码
    private var historyInfoBackIv: AppCompatImageView? = null
    var historyInfoTitleTv: AppCompatTextView? = null
    var historyInfoTv: AppCompatTextView? = null
    var historyInfoLv: ListView? = null
    var historyInfoGroup: Group? = null

    /**
     * 红包封面首页
     */
    var coverGroup: Group? = null
    private var coverBackIv: AppCompatImageView? = null
    var coverNameTv: AppCompatTextView? = null
    var coverBanner: Banner<*, *>? = null
    private var coverNavigationView: RoundNavigationView? = null
    var conditionBtn: AppCompatButton? = null
    private var redPacketCl: ConstraintLayout? = null
    private var coverCloseIv: AppCompatImageView? = null

    /**
     * 当前选中的封面index
     */
    var selectedCoverIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_send_red_packet
    }

    override fun initView(view: View) {
        closeIv = view!!.findViewById(R.id.close_iv)
        redPacketGroup = view.findViewById(R.id.red_packet_group)
        sendBgIv = view.findViewById(R.id.send_red_packet_bg_iv)
        ordinaryTv = view.findViewById(R.id.ordinary_red_packet_tv)
        passwordTv = view.findViewById(R.id.password_red_packet_tv)
        historyTv = view.findViewById(R.id.red_packet_history_tv)
        diamondNumEt = view.findViewById(R.id.input_text_diamond_num_et)
        plusDiamondIv = view.findViewById(R.id.plus_diamond)
        minusDiamondIv = view.findViewById(R.id.minus_diamond)
        packetNumEt = view.findViewById(R.id.input_text_packet_num_et)
        plusPacketIv = view.findViewById(R.id.plus_red_packet)
        minusPacketIv = view.findViewById(R.id.minus_red_packet)
        wishEt = view.findViewById(R.id.input_red_packet_tv)
        RedpacketUtils.disableCopyAndPaste(wishEt)
        diamondNumLimitTv = view.findViewById(R.id.diamond_num_limit)
        packetNumLimitTv = view.findViewById(R.id.packet_num_limit)
        redPacketMsgTv = view.findViewById(R.id.red_packet_msg_tv)
        wordEmptyTv = view.findViewById(R.id.word_empty_tv)
        coverCheckTv = view.findViewById(R.id.red_packet_cover_check_tv)
        cancelBtn = view.findViewById(R.id.cancel_btn)
        sendBtn = view.findViewById(R.id.send_btn)

        coverGroup = view.findViewById(R.id.cover_group)
        view.findViewById<AppCompatImageView>(R.id.red_packet_cover_check_bg_iv)
        coverBackIv = view.findViewById(R.id.cover_back_iv)
        coverNameTv = view.findViewById(R.id.cover_name_tv)
        coverBanner = view.findViewById(R.id.cover_banner)
        coverNavigationView = view.findViewById(R.id.cover_rnv)
        conditionBtn = view.findViewById(R.id.condition_btn)
        redPacketCl = view.findViewById(R.id.red_packet_cl)
        coverCloseIv = view.findViewById(R.id.cover_close_iv)

        historyGroup = view.findViewById(R.id.history_group)
        view.findViewById<AppCompatTextView>(R.id.red_packet_list_tv)
        view.findViewById<AppCompatTextView>(R.id.red_packet_remain_tv)
        historyListLv = view.findViewById(R.id.history_list_lv)
        historyListTips = view.findViewById(R.id.history_list_tips)
        historyInfoBackIv = view.findViewById(R.id.history_info_back_iv)
        historyInfoTitleTv = view.findViewById(R.id.history_info_title_tv)
        historyInfoTv = view.findViewById(R.id.history_info_tv)
        historyInfoLv = view.findViewById(R.id.history_info_lv)
        historyInfoGroup = view.findViewById(R.id.history_info_group)

        //读取红包配置限制
        minDiamond = redPacketContext?.getRoomConfig()?.redPacketConfig?.red_packet?.min_money ?: 50
        minPacketNum = redPacketContext?.getRoomConfig()?.redPacketConfig?.red_packet?.min_user ?: 5
        maxPacketNum = redPacketContext?.getRoomConfig()?.redPacketConfig?.red_packet?.max_user ?: 200
        maxDiamond = redPacketContext?.getRoomConfig()?.redPacketConfig?.red_packet?.max_money ?: 2000

        //初始化默认值
        diamondNum = minDiamond.toLong()
        packetNum = minPacketNum.toLong()
        mContext?.let { context ->
            diamondNumLimitTv?.let {
                // The diamond label puts the minimum text before the maximum text, while the
                // packet label below puts the maximum before the minimum.
                it.text = String.format(
                    context.getString(R.string.str_diamond_min_limit),
                    minDiamond
                ) + String.format(
                    context.getString(R.string.str_diamond_max_limit),
                    maxDiamond
                )
            }
            packetNumLimitTv?.let {
                it.text = String.format(
                    context.getString(R.string.str_red_packet_max_limit),
                    maxPacketNum
                ) + String.format(
                    context.getString(R.string.str_red_packet_min_limit),
                    minPacketNum
                )
            }

        }
        diamondNumEt?.setText(
            minDiamond.toString()
        )
        packetNumEt?.setText(
            minPacketNum.toString()
        )
        //扩大关闭按钮的热度区域
        Utils.increaseHotArea(closeIv, 5)
        Utils.increaseHotArea(coverCloseIv, 5)
        Utils.increaseHotArea(coverBackIv, 5)
        //加载默认封页
        loadCover(GlobalUserState.INSTANCE.getDefault_type())
        //获取可用红包封面
        RedPacketApiManager.getSpecialPacketConfig { _, special ->
            coverSpecials = special?.list ?: emptyList()
            refreshCoverConditions()
        }
        //设置点击事件
        closeIv?.setOnClickListener { dismiss() }
        coverCloseIv?.setOnClickListener { dismiss() }
        // The tab codes passed to selectType are 0 for ordinary, 1 for password and 2 for history.
        ordinaryTv?.setOnClickListener { selectType(0) }
        passwordTv?.setOnClickListener { selectType(1) }
        // Each tap on the history tab sends a new request for the first page.
        historyTv?.setOnClickListener {
            selectType(2)
            requestRedPacketHistory()
        }
        // 钻石
        minusDiamondIv?.setOnClickListener { adjustDiamond(0) }
        plusDiamondIv?.setOnClickListener { adjustDiamond(1) }
        // 个数
        minusPacketIv?.setOnClickListener { adjustPacketNum(0) }
        plusPacketIv?.setOnClickListener { adjustPacketNum(1) }
        // Swaps the send page for the cover page and recomputes the labels so the button text
        // matches the selected cover.
        coverCheckTv?.setOnClickListener {
            redPacketGroup?.visibility = View.GONE
            coverGroup?.visibility = View.VISIBLE
            refreshCoverConditions()
        }
        cancelBtn?.setOnClickListener { dismiss() }
        // The send action checks the amount, then the count (each shows its own toast on failure),
        // and sends the packet to the room.
        sendBtn?.setOnClickListenerWithProtector { RedPacketDialogFunction(this, 2).invoke() }
        coverBackIv?.setOnClickListener {
            coverGroup?.visibility = View.GONE
            redPacketGroup?.visibility = View.VISIBLE
        }
        historyInfoBackIv?.setOnClickListener {
            historyInfoGroup?.visibility = View.GONE
            historyGroup?.visibility = View.VISIBLE
        }
        conditionBtn?.setOnClickListener { refreshCoverConditions() }
        // Updates the field after each edit, so the range checks see what is typed and not only
        // what the plus and minus buttons set.
        diamondNumEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                diamondNum = s?.toString()?.toLongOrNull() ?: 0L
            }
        })
        packetNumEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                packetNum = s?.toString()?.toLongOrNull() ?: 0L
            }
        })
        // Tapping a status in the history list swaps to the detail group; the listener ignores
        // both arguments.
        historyAdapter.clickListener = RedPacketHistoryAdapter.PacketStatusClickListener { _, _ ->
            historyGroup?.visibility = View.GONE
            historyInfoGroup?.visibility = View.VISIBLE
        }
        // The empty-word hint is only hidden here once text exists; selectType also hides it when
        // the tab changes.
        wishEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    wordEmptyTv?.visibility = View.GONE
                }
            }
        })
        //点击空白区域关闭弹框
        view.parent?.let { root ->
            if (root is ViewGroup) {
                root.setOnClickListener { dismiss() }
            }
        }
    }

    /**
     * Clears the handler's queue when the base class releases the dialog.
     */
    override fun release() {
        mHandler.release()
    }

    /**
     * 加载预览封面
     */
    fun loadCover(coverType: String) {
        //清单为空时显示默认封面
        val maniFest = EffectsMainFestManager.aManager.getRedPacketCoverManiFest()
        // With no manifest, the built-in background is shown and the saved default type is reset
        // to "cover_default".
        if (maniFest == null) {
            PLog.logInfo("SendRedPacketDialogFragment", "RedPacketCoverManiFest is NULL .................")
            sendBgIv?.setImageResource(R.mipmap.send_bg_image_cover_default)
            GlobalUserState.INSTANCE.setDefault_type("cover_default")
            return
        }
        // TextUtils.equals treats two nulls as equal, so a null coverType matches an entry whose
        // cover_type is also null.
        val selectMainFest = maniFest.data!!.firstOrNull {
            TextUtils.equals(coverType, it.cover_type)
        }
        // An unknown cover type gets the same fallback and resets the saved type, so later opens
        // do not look it up again.
        if (selectMainFest == null) {
            sendBgIv?.setImageResource(R.mipmap.send_bg_image_cover_default)
            GlobalUserState.INSTANCE.setDefault_type("cover_default")
            return
        }
        //背景图片
        val sendBgCover = selectMainFest.resouces!!.firstOrNull {
            TextUtils.equals("send_bg_image", it.resouce_type)
        }
        val cover = RedPacketCoverEffectsManager.loadBitmap(context, sendBgCover)
        // When no bitmap is loaded, the built-in image is shown, but the saved default type is
        // kept, unlike the two earlier fallbacks.
        if (cover == null) {
            PLog.logInfo("SendRedPacketDialogFragment", "RedPacketCover is NULL .................${sendBgCover?.local}")
            sendBgIv?.setImageResource(R.mipmap.send_bg_image_cover_default)
            return
        }
        sendBgIv?.setImageBitmap(cover)
    }

    /**
     * 校验输入的钻石数量是否合法
     */
    fun checkDiamondRange(): Boolean {
        // diamond check
        if (diamondNum < minDiamond) {
            // A true result means the amount is rejected. Only the first failing bound shows a
            // toast, because each branch returns at once.
            ToastToolKit.showSafe(
                MessageUtils.getString(
                    R.string.str_red_packet_tip1, minDiamond
                )
            )
            return true
        }
        // With the default limits, 2500 passes the minimum check, fails here, and shows tip6 with
        // 2000.
        if (diamondNum > maxDiamond) {
            ToastToolKit.showSafe(
                MessageUtils.getString(
                    R.string.str_red_packet_tip6, maxDiamond
                )
            )
            return true
        }
        return false
    }

    /**
     * 校验输入的用户个数是否合法
     */
    fun checkPacketRange(): Boolean {
        // packet check
        if (packetNum > maxPacketNum) {
            // Returns true when the count is rejected. The order is maximum, then minimum, then
            // the count against the amount.
            ToastToolKit.showSafe(
                MessageUtils.getString(
                    R.string.str_red_packet_tip2, maxPacketNum
                )
            )
            return true
        }
        if (packetNum < minPacketNum) {
            ToastToolKit.showSafe(
                MessageUtils.getString(
                    R.string.str_red_packet_tip7, minPacketNum
                )
            )
            return true
        }
        // Each packet needs at least one diamond: 60 diamonds split into 100 packets passes both
        // bounds but is rejected here with tip3.
        if (packetNum > diamondNum) {
            ToastToolKit.showSafe(
                MessageUtils.getString(
                    R.string.str_red_packet_tip3
                )
            )
            return true
        }
        return false
    }

    /**
     * 限制提示淡入
     */
    fun AppCompatTextView.fadeIn() {
        // Resetting alpha to 0 first replays the fade on every tap at a limit, even if the label
        // is already fully visible.
        alpha = 0.0f
        animate().alpha(1.0f).setDuration(500L)
    }

    /**
     * 调整红包钻石数量
     * d=0是-,d=1是+
     */
    fun adjustDiamond(d: Int) {
        // Reads the text instead of diamondNum; empty or non-numeric text counts as 0.
        var diamondNums = diamondNumEt?.text.toString().toLongOrNull() ?: 0L
        when (d) {
            0 -> {//减去
                // Reads the config again with the same defaults instead of using minDiamond.
                val min = redPacketContext?.getRoomConfig()?.redPacketConfig?.red_packet?.min_money
                    ?: 50
                // At the default minimum of 50, a minus tap on 50 only fades in the limit label;
                // on 60 it sets 50.
                if (diamondNums <= min) {
                    diamondNumLimitTv?.fadeIn()
                    return
                }
                // Steps by 10 diamonds. The new text passes through the watcher, which updates
                // diamondNum.
                diamondNums -= 10
                diamondNumEt?.setText(diamondNums.toString())
            }
            1 -> {//增加
                val max = redPacketContext?.getRoomConfig()?.redPacketConfig?.red_packet?.max_money
                    ?: 2000
                if (diamondNums >= max) {
                    diamondNumLimitTv?.fadeIn()
                    return
                }
                diamondNums += 10
                diamondNumEt?.setText(diamondNums.toString())
            }
            else -> {

            }
        }
    }

    /**
     * 设置红包者个数
     * d=0是-,d=1是+
     */
    fun adjustPacketNum(d: Int) {
        // Same parsing as adjustDiamond: empty or non-numeric text counts as 0.
        var packetNums = packetNumEt?.text.toString().toLongOrNull() ?: 0L
        when (d) {
            0 -> {//减去
                val min = redPacketContext?.getRoomConfig()?.redPacketConfig?.red_packet?.min_user
                    ?: 5
                // With the default minimum of 5, a minus tap on 5 only fades in the limit label;
                // on 6 it sets 5.
                if (packetNums <= min) {
                    packetNumLimitTv?.fadeIn()
                    return
                }
                // The count moves by one per tap, and the watcher updates packetNum.
                packetNums -= 1
                packetNumEt?.setText(packetNums.toString())
            }
            1 -> {//增加
                val max = redPacketContext?.getRoomConfig()?.redPacketConfig?.red_packet?.max_user
                    ?: 200
                if (packetNums >= max) {
                    packetNumLimitTv?.fadeIn()
                    return
                }
                packetNums += 1
                packetNumEt?.setText(packetNums.toString())
            }
            else -> {

            }
        }
    }

    /**
     * 请求红包历史
     */
    fun requestRedPacketHistory() {
        // Always fetches page 1 with 20 entries. The device clock is used when there is no context
        // time. The first page fills the list (RedPacketCallback kind 4).
        RedPacketApiManager.getPacketList(
            redPacketContext?.getPacketId(),
            redPacketContext?.getCurrentTimeMillis() ?: System.currentTimeMillis(),
            1,
            20,
            RedPacketCallback(this, 4)
        )
    }

    /**
     * 上报发送红包
     */
    fun sendRedPacket(type: Int) {
        // These locals shadow the fields and parse the input text again as Int.
        val diamondNum = diamondNumEt?.text.toString().toInt()
        val packetNum = packetNumEt?.text.toString().toInt()
        // Reports the currently saved cover type, which loadCover may have reset to
        // "cover_default".
        val defaultType = GlobalUserState.INSTANCE.getDefault_type()
        // Room id, biz id and sender id become empty strings when there is no context or config.
        val roomId = redPacketContext?.getRoomConfig()?.roomId ?: ""
        val bizId = redPacketContext?.getRoomConfig()?.nickname ?: ""
        val sendId = redPacketContext?.getRoomConfig()?.nickname ?: ""
        ReportUtils.redPacketSend(
            type,
            diamondNum,
            packetNum,
            defaultType,
            roomId,
            bizId,
            "",
            "",
            sendId
        )
    }

    /**
     * 刷新封面现状
     */
    fun refreshCoverConditions() {
        // Does nothing when the adapter has not been created or holds no covers.
        coverAdapter?.getData()?.let {
            if (it.isNotEmpty()) {
                for (index in it.indices) {
                    // The selected cover always gets the in-use label, whatever its unlock state.
                    if (selectedCoverIndex == index) {
                        it[index].condition = getString(com.R.string.str_use_ing)
                        continue
                    }
                    // Only specials with expireTime == -1 count as unlocking their cover type.
                    val activeTypes = coverSpecials.filter { special ->
                        special.expireTime == -1
                    }.map { special ->
                        special.type
                    }
                    // A cover whose type matches an unlocked special gets the "use" label. For
                    // example, with specials of types A (expireTime -1) and B (expireTime 5), only
                    // a cover of type A qualifies.
                    if (activeTypes.contains(it[index].cover_type)) {
                        it[index].condition = getString(R.string.str_use_cover)
                        continue
                    }
                    // Otherwise the label is the condition text for the current script, simplified
                    // or traditional; when that text is empty, the entry keeps its previous
                    // condition.
                    it[index].condition = if (ToolKit.isSimplifiedChinese) {
                        if (!TextUtils.isEmpty(it[index].cover_condition_zh_hans)) {
                            it[index].cover_condition_zh_hans
                        } else {
                            it[index].condition
                        }
                    } else {
                        if (!TextUtils.isEmpty(it[index].cover_condition_zh_hant)) {
                            it[index].cover_condition_zh_hant
                        } else {
                            it[index].condition
                        }
                    }
                }
                // The name and button text always come from the selected entry after every label
                // is set.
                coverNameTv?.text = it[selectedCoverIndex].name
                conditionBtn?.text = it[selectedCoverIndex].condition
            }
        }
    }

    /**
     * d ==0,普通红包
     * d ==1,口令红包
     * d ==2,红包历史
     */
    fun selectType(d: Int) {
        // With no context, nothing changes, not even redPacketType.
        mContext?.let { context ->
            redPacketType = d
            // The selected tab gets color_FFFFFF and the others color_80FFFFFF; the ordinary tab
            // tests d, the others test redPacketType, which holds the same value.
            ordinaryTv?.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (d == 0) com.R.color.color_FFFFFF else com.R.color.color_80FFFFFF
                )
            )
            passwordTv?.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (redPacketType == 1) com.R.color.color_FFFFFF else com.R.color.color_80FFFFFF
                )
            )
            historyTv?.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (redPacketType == 2) com.R.color.color_FFFFFF else com.R.color.color_80FFFFFF
                )
            )
            // Only the ordinary tab shows a default wish hint and the wish label; the password and
            // history tabs use the password-word label and no hint.
            wishEt?.hint =
                if (redPacketType == 0) context.getString(R.string.str_red_packet_wish_default) else ""
            redPacketMsgTv?.text =
                context.getString(if (redPacketType == 0) R.string.str_red_packet_wish else R.string.str_red_word_packet)
            // The history tab hides the send layout and shows the history group; tabs 0 and 1 do
            // the reverse.
            redPacketCl?.visibility = if (redPacketType == 2) View.GONE else View.VISIBLE
            historyGroup?.visibility = if (redPacketType != 2) View.GONE else View.VISIBLE
            // Switching tabs always clears the wish or password text and hides the empty-word
            // hint.
            wishEt?.setText("")
            wordEmptyTv?.visibility = View.GONE
        }
    }

    /**
     * 更新封面指示器位置
     */
    fun updateCoverNavigation(size: Int, position: Int) {
        // Up to five covers map one to one onto the indicator. For larger counts, the two first
        // and two last positions keep fixed slots, and every middle position uses slot 2.
        if (size in 1..5) {
            coverNavigationView?.setCurrentItem(position)
        } else if (size > 5) {
            // For 8 covers, positions 0 and 1 map to slots 0 and 1, positions 2 through 5 map to
            // 2, position 6 maps to 3, and position 7 maps to 4. A size of 0 or less leaves the
            // indicator alone.
            if (position in 0..1) {
                coverNavigationView?.setCurrentItem(position)
            } else if (position in 2..size - 3) {
                coverNavigationView?.setCurrentItem(2)
            } else if (position == size - 2) {
                coverNavigationView?.setCurrentItem(3)
            } else if (position == size - 1) {
                coverNavigationView?.setCurrentItem(4)
            }
        }
    }
}
