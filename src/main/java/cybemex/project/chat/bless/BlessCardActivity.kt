/*
 * Shows a birthday-blessing card for one conversation message, in one of two modes. In compose
 * mode (fromRnSend) the user picks wording and a send time. In view mode an existing card is
 * displayed, and its details are loaded from the server when the message does not carry them. The
 * message is handed over through TransportHelper under the key "BirthDayCardActivity", which
 * start() writes and onCreate reads. onCreate resolves the mode, fills the shared birth* time
 * fields and calls updateSendTime to render them. Click handling is delegated to helper objects
 * that receive this activity.
 */
package cybemex.project.chat.bless

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.view.UIDecoration
import com.mirezo.ClickProtector
import com.mirezo.ToolKit

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Calendar
import java.util.Date

import cybemex.project.chat.bean.ConversationMsg
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.blesscard.BlessCardEffectManager
import cybemex.project.common.effect.vap.VapViewGroup
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.view.BlessCardFrameView
import cybemex.project.optimize.AppLifecycleDataStore

import unnamed.BlessCardClickListener
import unnamed.BlessCardDialogTask
import unnamed.DispatchRunnable18
import unnamed.SwitchedCallback
import unnamed.GeneralUtils

class BlessCardActivity : SafeActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
        // Read (and then not used) by the decompiler's split callbacks of this screen.
        @JvmField
        val SELECTED = 0

        /**
         * startActivity returns before the new activity's onCreate runs, so the transport entry
         * written on the next line is already present when onCreate reads it. The key string must
         * stay identical to the one read in onCreate.
         */
        fun start(context: Context, data: ConversationMsg.Data?) {
            context.startActivity(Intent(context, BlessCardActivity::class.java))
            TransportHelper.putTransportable("BirthDayCardActivity", data)
        }
    }

    /**
     * Public views and fields can be read or changed by code outside this class.
     */
    var backView: View? = null
    private var backgroundView: ImageView? = null
    private var titleView: TextView? = null
    private var giftIconView: BlessCardFrameView? = null
    private var giftNameView: TextView? = null
    private var vapAnimView: VapViewGroup? = null
    var sendHeadView: CircleImageView? = null
    var sendNameView: TextView? = null
    var sendUserId: String? = null
    var sendUserName: String? = null
    private var sendTimeView: TextView? = null
    @JvmField
    var sendTextView: EditText? = null
    private var sendView: TextView? = null
    var shareView: TextView? = null
    var rootLayout: ConstraintLayout? = null

    var conversationData: ConversationMsg.Data? = null
    /**
     * fromRnSend selects compose mode; isSelfSend selects the view-mode buttons. Both are
     * recomputed in onCreate.
     */
    private var fromRnSend: Boolean? = false
    private var isSelfSend: Boolean? = false

    /**
     * birthMonth keeps Calendar's zero-based month; the other fields hold plain calendar values.
     * updateSendTime turns these fields into text, so it must be called again after any of them
     * change.
     */
    var birthYear: Int = 0
    var birthMonth: Int = 0
    var birthDay: Int = 0
    var birthHour: Int = 0
    var birthMinute: Int = 0
    /**
     * Epoch milliseconds of the same moment the birth* fields describe.
     */
    var birthdayMillis: Long = 0
    /**
     * Full form of the send time, including the year; the visible label omits the year.
     */
    var sendTimeText: String = ""

    /**
     * Every call here is null-safe, so this also works when onCreate finishes early before any
     * view is bound.
     */
    override fun finish() {
        super.finish()
        hideKeyboard()
        giftIconView?.release()
        vapAnimView?.delayedDestroy()
    }

    /**
     * If the service is missing or sendTextView is null, the call does nothing or passes a null
     * token.
     */
    fun hideKeyboard() {
        val systemService = getSystemService(INPUT_METHOD_SERVICE)
        val inputMethodManager = if (systemService is InputMethodManager) systemService else null
        inputMethodManager?.hideSoftInputFromWindow(sendTextView?.windowToken, 0)
    }

    /**
     * Month is shown plus one, so a Calendar MONTH of 2 (March) renders as 3.
     */
    fun updateSendTime() {
        // Hours and minutes below 10 get a leading zero
        sendTimeView?.text = MessageUtils.getString(R.string.str_birthday_send_time,
                birthMonth + 1,
                birthDay,
                if (birthHour < 10) GeneralUtils.concatIntString(birthHour, "0") else birthHour,
                if (birthMinute < 10) GeneralUtils.concatIntString(birthMinute, "0") else birthMinute
        )
        // Uses the same values as the visible label but adds birthYear, producing a second string
        // kept for sending.
        sendTimeText = MessageUtils.getString(R.string.str_birthday_send_server_time,
                birthYear,
                birthMonth + 1,
                birthDay,
                if (birthHour < 10) GeneralUtils.concatIntString(birthHour, "0") else birthHour,
                if (birthMinute < 10) GeneralUtils.concatIntString(birthMinute, "0") else birthMinute
        )
        PLog.debug("BirthDayCardActivity", "Send Time: $sendTimeText")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(window)
        setContentView(R.layout.activity_bless_card)
        // A missing message closes the screen at once; nothing below is valid without it.
        conversationData = TransportHelper.getTransport("BirthDayCardActivity") as ConversationMsg.Data?
        if (conversationData == null) {
            finish()
            return
        }
        fromRnSend = conversationData?.fromRnSend ?: false
        // A sender id equal to the current user means the card is our own. An action_type of
        // "recv" or "send" then overrides that comparison, and any other non-empty value keeps it.
        // For example, matching ids with action_type "recv" yield false.
        val currentId = GlobalUserState.getGlobalState().getUserId()
        val id = conversationData?.attrs?.get("USER_ID")
        isSelfSend = TextUtils.equals(currentId, id)
        if (!TextUtils.isEmpty(conversationData?.action_type)) {
            isSelfSend = if (TextUtils.equals(conversationData?.action_type, "recv")) {
                false
            } else {
                if (TextUtils.equals(conversationData?.action_type, "send")) {
                    true
                } else {
                    isSelfSend
                }
            }
        }

        backView = findViewById(R.id.iv_back)
        backgroundView = findViewById(R.id.background)
        titleView = findViewById(R.id.tv_title)
        giftIconView = findViewById(R.id.gift_icon)
        giftNameView = findViewById(R.id.gift_name)
        vapAnimView = findViewById(R.id.vap_anim_view)
        sendHeadView = findViewById(R.id.send_head)
        sendNameView = findViewById(R.id.send_name)
        sendView = findViewById(R.id.send)
        sendTimeView = findViewById(R.id.send_time)
        sendTextView = findViewById(R.id.send_text)
        shareView = findViewById(R.id.share)
        rootLayout = findViewById(R.id.cl_root)
        val calendar = Calendar.getInstance()
        // The blessing text is capped at 40 characters.
        sendTextView?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(40))
        val cardMainfestItem = EffectsMainFestManager.FindBlessCardManiFestItem(conversationData?.params?.theme_type)
        // In compose mode, a random preset wording is chosen from the theme's manifest item, using
        // the simplified or traditional list according to the language setting.
        if (fromRnSend == true) {
            if (ToolKit.isSimplifiedChinese) {
                sendTextView?.setText(cardMainfestItem?.words?.random())
            } else {
                sendTextView?.setText(cardMainfestItem?.words_tw?.random())
            }
            sendUserId = conversationData?.attrs?.get("USER_ID")
            sendUserName = conversationData?.attrs?.get("USER_NAME")
            AppLifecycleDataStore.bindPlainName(sendNameView, sendUserId, sendUserName)
            PicassoUtils.loadSizedSafe(sendHeadView?.context, conversationData?.attrs?.get("USER_ICON"), sendHeadView, ScreenUtils.dp2px(55.0f), ScreenUtils.dp2px(55.0f))
            sendView?.setText(R.string.sure_operate)
            // birthday_time is treated as epoch milliseconds. A missing value or 0 falls back to
            // the current moment, so the picker starts at "now".
            if ((conversationData?.params?.birthday_time ?: 0) > 0) {
                calendar.time = Date(conversationData?.params?.birthday_time ?: 0)
            } else {
                val currentTimeMillis = System.currentTimeMillis()
                calendar.time = Date(currentTimeMillis)
            }
            birthYear = calendar[Calendar.YEAR]
            birthMonth = calendar[Calendar.MONTH]
            birthDay = calendar[Calendar.DAY_OF_MONTH]
            // Calendar.HOUR_OF_DAY is the 24-hour field, so birthHour is 0–23.
            birthHour = calendar[Calendar.HOUR_OF_DAY]
            birthMinute = calendar[Calendar.MINUTE]
            birthdayMillis = calendar.timeInMillis
            updateSendTime()
            // Share is hidden while composing; it only applies to a received card.
            shareView?.visibility = View.GONE
        } else {
            // In view mode, the back button and the title are hidden.
            backView?.visibility = View.GONE
            titleView?.visibility = View.GONE
            // Our own card offers a return button. A card from someone else offers the receive
            // button and the share button.
            if (isSelfSend == true) {
                sendView?.setText(R.string.str_mini_game_return_list)
                shareView?.visibility = View.GONE
            } else {
                sendView?.setText(R.string.str_birthday_receive)
                shareView?.visibility = View.VISIBLE
            }
            // If the message lacks attrs or action_type, the card details are requested by
            // event_id. The callback receives this activity and the calendar. Otherwise, sender,
            // time and words are filled straight from the message, in the same way as compose
            // mode.
            if (conversationData?.attrs == null || conversationData?.attrs!!.isEmpty() || TextUtils.isEmpty(conversationData?.action_type)) {
                val id = conversationData?.params?.event_id
                ApiManager.openBirthdayBless(id, SwitchedCallback(12, this, calendar))
            } else {
                sendUserId = conversationData?.attrs?.get("USER_ID")
                sendUserName = conversationData?.attrs?.get("USER_NAME")
                AppLifecycleDataStore.bindPlainName(sendNameView, sendUserId, sendUserName)
                PicassoUtils.loadSizedSafe(sendHeadView?.context, conversationData?.attrs?.get("USER_ICON"), sendHeadView, ScreenUtils.dp2px(55.0f), ScreenUtils.dp2px(55.0f))
                if ((conversationData?.params?.birthday_time ?: 0) > 0) {
                    calendar.time = Date(conversationData?.params?.birthday_time ?: 0)
                } else {
                    val currentTimeMillis = System.currentTimeMillis()
                    calendar.time = Date(currentTimeMillis)
                }
                birthYear = calendar[Calendar.YEAR]
                birthMonth = calendar[Calendar.MONTH]
                birthDay = calendar[Calendar.DAY_OF_MONTH]
                birthHour = calendar[Calendar.HOUR_OF_DAY]
                birthMinute = calendar[Calendar.MINUTE]
                birthdayMillis = calendar.timeInMillis
                updateSendTime()
                sendTextView?.setText(conversationData?.words)
            }
        }

        // The name, frame icon and animation are all chosen by the same theme_type.
        giftNameView?.text = if (ToolKit.isSimplifiedChinese) cardMainfestItem?.name else cardMainfestItem?.name_tw
        giftIconView?.loadBlessCardType(conversationData?.params?.theme_type)
        val vapCacheFilePathByType = EffectsMainFestManager.GetBlessCardCacheFilePathByType(conversationData?.params?.theme_type)
        vapAnimView?.playFile(vapCacheFilePathByType, null, false)

        // Background lookup order: an empty path uses the bundled drawable; otherwise a bitmap
        // from BlessCardEffectManager is tried first; if that is null, the path is loaded through
        // Picasso at full screen size.
        val backgroundPath = cardMainfestItem?.background
        if (TextUtils.isEmpty(backgroundPath)) {
            backgroundView?.setImageResource(R.drawable.yonghengwangguan_bg)
        } else {
            val blessCardBitmap = BlessCardEffectManager.loadBlessCardBitmap(backgroundPath!!)
            if (blessCardBitmap != null) {
                backgroundView?.setImageBitmap(blessCardBitmap)
            } else {
                PicassoUtils.loadSizedSafe(backgroundView?.context, backgroundPath, backgroundView, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            }
        }
        backView?.setOnClickListener(BlessCardClickListener(this, 0))
        // This is the same condition as fromRnSend. Only compose mode makes the time, background,
        // text and send button interactive.
        if (conversationData?.fromRnSend == true) {
            sendTimeView?.setOnClickListenerWithProtector(BlessCardDialogTask(this, 0))
            backgroundView?.setOnClickListener(BlessCardClickListener(this, 1))
            sendTextView?.setOnClickListener(BlessCardClickListener(this, 2))
            sendView?.setOnClickListenerWithProtector(BlessCardDialogTask(this, 1))
        } else {
            // In view mode, the received words are read-only.
            sendTextView?.isEnabled = false
            sendView?.setOnClickListener(BlessCardClickListener(this, 3))
        }

        // Share clicks pass through a ClickProtector with a ClickTimeIntercept of 2000. The work
        // is then posted with runOnUiThreadSafely.
        val clickProtector = object : ClickProtector() {
            override fun onClickWithProtector(v: View) {
                runOnUiThreadSafely(DispatchRunnable18(this@BlessCardActivity, 13))
            }
        }
        clickProtector.addIntercept(ClickProtector.ClickTimeIntercept(2000))
        shareView?.setOnClickListener(clickProtector)
    }

    /**
     * The sender name is bound again each time the screen returns to the foreground, using the id
     * and name stored in onCreate or later. Both may still be null.
     */
    override fun onResume() {
        super.onResume()
        sendNameView?.let {
            AppLifecycleDataStore.bindPlainName(it,sendUserId, sendUserName)
        }
    }
}
