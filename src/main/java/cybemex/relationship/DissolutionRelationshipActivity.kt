/*
 * Shows a relationship whose dissolution may be pending, and sets its buttons and countdown from
 * the status in a RelationshipDetailsBean. start hands the bean, the intimate id and the special
 * flag over through TransportHelper. onCreate reads them back, binds any bean at once and then
 * asks RelationshipApiManager for fresh details. Status 1 shows the plain dissolve button, status
 * 2 starts a countdown in seconds with either the force/withdraw pair or a confirm button, and
 * status 3 posts a refresh and closes the screen. A FlushedIntimateEvent asks for the details
 * again, and onDestroy must cancel the countdown as well as unregister from EventBus.
 */
package cybemex.relationship

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.R as commonR
import com.garteria.picture.ImageLoader
import com.garteria.transport.TransportHelper
import com.cybemex.lib_tools.view.UIDecoration
import com.mirezo.ToolKit

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.voice.dialog.TipsDialog
import cybemex.relationship.api.RelationshipApiManager
import cybemex.relationship.bean.RelationshipDetailsBean
import cybemex.relationship.event.IntimateEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CommonHelper
import unnamed.DissolutionClickListener
import unnamed.DissolutionRelationshipCallback
import unnamed.DissolutionRunnable

/**
 * Every view field stays null until onCreate runs findViewById, which is why each UI write in the
 * class goes through a safe call.
 */
class DissolutionRelationshipActivity : SafeActivity() {
    @JvmField
    var tipsDialog: TipsDialog? = null
    var leftHeadImage: ImageView? = null
    var rightHeadImage: ImageView? = null
    var leftName: TextView? = null
    var rightName: TextView? = null
    var leftRelation: TextView? = null
    var rightRelation: TextView? = null
    var emotionalValue: TextView? = null
    var anniversaryLabel: TextView? = null
    var anniversaryValue: TextView? = null
    var relieveRelationship: TextView? = null
    @JvmField
    var relieveForce: TextView? = null
    var relieveWithdraw: TextView? = null
    var relieveForceDim: TextView? = null
    var relieveWithdrawDim: TextView? = null
    var taskUpdates: TextView? = null
    var timeText: TextView? = null
    var dissolvedContent: TextView? = null
    var backButton: ImageView? = null
    @JvmField
    var details: RelationshipDetailsBean? = null
    @JvmField
    var intimateId: String? = null
    @JvmField
    var special: Boolean? = null
    /**
     * Built only once, by the first status-2 bind; later binds reuse it and start it again.
     * onDestroy cancels it and sets it back to null.
     */
    @JvmField
    var countDownTask: CountDownTaskManager.CountDownTask? = null
    /**
     * Starts at initialState (0); bindDetails sets it to 1 or 2 for those statuses, while status 3
     * and unknown statuses leave it unchanged.
     */
    @JvmField
    var dissolutionState  = initialState

    /**
     * Listener of the dissolution countdown: ticks and the start are shown through
     * DissolutionRunnable, and the end closes the screen and posts a refresh. bindDetails and
     * the removal-info result (SwitchRunnable2 6) build their countdown with it.
     */
    fun countDownListener(): CountDownTaskManager.CountDownTaskListener {
        return object : CountDownTaskManager.CountDownTaskListener {
                override fun onTick(l: Long) {
                }

                override fun onTick(countDownS: Int) {
                    this@DissolutionRelationshipActivity.runOnUiThreadSafely(
                        DissolutionRunnable(this@DissolutionRelationshipActivity, countDownS, 1)
                    )
                }

                override fun onStart(countDownS: Int) {
                    this@DissolutionRelationshipActivity.runOnUiThreadSafely(
                        DissolutionRunnable(this@DissolutionRelationshipActivity, countDownS, 0)
                    )

                }

                /**
                 * The refresh is posted after finish() because finish() does not destroy the
                 * activity at once, so this screen's own FlushedIntimateEvent subscriber stays
                 * registered until onDestroy runs.
                 */
                override fun onFinish() {
                    this@DissolutionRelationshipActivity.finish()
                    EventBus.getDefault().post(IntimateEvent.FlushedIntimateEvent())
                }
            }
    }

    /**
     * Runs from onCreate when a bean was handed over. Status picks the button layout, and after
     * that the avatars, names, exp, anniversary and description text are bound for every status,
     * including 3, since the when has no early return.
     */
    fun bindDetails() {
        when (details?.status) {
            3 -> {
                EventBus.getDefault().post(IntimateEvent.FlushedIntimateEvent())
                this.finish()
            }
            2 -> {
                dissolutionState = 2
                // left_remove_time is divided by 1000 with integer division before it reaches the
                // task, so 90500 becomes a 90-second countdown; a null time gives a 0-second task.
                val countDownTimer = details?.left_remove_time ?: 0

                // start counter
                countDownTask ?: run {
                    var iFace = countDownListener()
                    countDownTask =
                        CountDownTaskManager.CountDownTask(countDownTimer / 1000, iFace)
                }
                countDownTask?.startTask()
                // Only the user who asked for the removal sees force and withdraw; the other party
                // gets the same button with confirm text and the countdown rows.
                if (CommonHelper.isCurrentUser(details?.apply_remove_user)) {
                    showForceButtons()
                } else {
                    relieveRelationship?.visibility = View.VISIBLE
                    relieveRelationship?.text =
                        MessageUtils.getString(R.string.str_dissolution_of_relationship_confirm)
                    relieveForce?.visibility = View.GONE
                    relieveWithdraw?.visibility = View.GONE
                    relieveForceDim?.visibility = View.GONE
                    relieveWithdrawDim?.visibility = View.GONE
                    anniversaryLabel?.visibility = View.GONE
                    anniversaryValue?.visibility = View.GONE
                    taskUpdates?.visibility = View.VISIBLE
                    timeText?.visibility = View.VISIBLE

                }
            }
            1 -> {
                dissolutionState = 1
                showInitialButtons()
            }


        }

        // Only indices 0 and 1 are bound, so a list with more than two users ignores the rest, and
        // a list with one user leaves the right side as laid out.
        details?.users?.forEachIndexed { index, item ->
            when (index) {
                0 -> {
                    ImageLoader.loadWithErrorResId(
                        leftHeadImage?.context,
                        item.image,
                        leftHeadImage,
                        commonR.mipmap.default_head
                    )
                    leftRelation?.text = item.relation_name.getName()
                    leftName?.text = item.name
                }
                1 -> {
                    ImageLoader.loadWithErrorResId(
                        leftHeadImage?.context,
                        item.image,
                        rightHeadImage,
                        commonR.mipmap.default_head
                    )
                    rightRelation?.text = item.relation_name.getName()
                    rightName?.text = item.name
                }

            }
        }
        emotionalValue?.text = details?.exp.toString()
        anniversaryValue?.text =
            Utils.sGetCoupleMarriedDateCertificate(details?.time)

        // This overwrites the default text that onCreate set, but only when getDescText returns
        // something; the special flag picks special_desc or normal_desc, and the _tw variants are
        // used whenever ToolKit.isSimplifiedChinese is false.
        val textDesc = EffectsMainFestManager.getDescText()
        if (textDesc != null) {
            if (special == true) {
                if (ToolKit.isSimplifiedChinese) {
                    dissolvedContent?.text = textDesc.special_desc
                } else {
                    dissolvedContent?.text = textDesc.special_desc_tw
                }
            } else {
                if (ToolKit.isSimplifiedChinese) {
                    dissolvedContent?.text = textDesc.normal_desc
                } else {
                    dissolvedContent?.text = textDesc.normal_desc_tw
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(this.window)
        UIDecoration.setLightStatusBar(this)
        // setContentView must run before the findViewById calls below, or every view field would
        // be null.
        setContentView(R.layout.dialog_fragment_relationship_dissolution)
        // Registering before the fetch below means a FlushedIntimateEvent posted while the request
        // is in flight still reaches onSendBlessEvent.
        EventBus.getDefault().register(this)

        // These keys match the ones start writes with putTransportable; a missing entry leaves the
        // field null.
        details = TransportHelper.getTransport(TAG) as RelationshipDetailsBean?
        intimateId = TransportHelper.getTransport(TAG_INTIMATE) as String?
        special = TransportHelper.getTransport(TAG_SPECIAL_EFFECT) as Boolean?

        leftHeadImage = findViewById(R.id.head_left)
        rightHeadImage = findViewById(R.id.head_right)
        leftName = findViewById(R.id.ltv_left_name)
        rightName = findViewById(R.id.ltv_right_name)
        leftRelation = findViewById(R.id.ltv_left)
        rightRelation = findViewById(R.id.ltv_right)
        emotionalValue = findViewById(R.id.ltv_emotional_value)
        anniversaryLabel = findViewById(R.id.ltv_anniversary)
        anniversaryValue = findViewById(R.id.ltv_anniversary_value)
        relieveRelationship = findViewById(R.id.relieve_relationship)
        relieveForce = findViewById(R.id.relieve_force)
        relieveWithdraw = findViewById(R.id.relieve_withdraw)
        relieveForceDim = findViewById(R.id.relieve_force_dim)
        relieveWithdrawDim = findViewById(R.id.relieve_withdraw_dim)
        taskUpdates = findViewById(R.id.ltv_task_updates)
        timeText = findViewById(R.id.ltv_time)
        backButton = findViewById(R.id.liV_back)
        dissolvedContent = findViewById(R.id.ltv_relationship_dissolved_content)

        // The special flag hides the emotional value and picks the default description;
        // bindDetails may later replace that text with the EffectsMainFestManager text.
        if (special == true) {
            emotionalValue?.visibility = View.GONE
            dissolvedContent?.text =
                MessageUtils.getString(R.string.str_relationship_dissolved_content_special)
        } else {
            emotionalValue?.visibility = View.VISIBLE
            dissolvedContent?.text =
                MessageUtils.getString(R.string.str_relationship_dissolved_content)
        }

        if (details != null) {
            bindDetails()
        }

        // A single listener class serves all four controls, told apart by the int passed to it.
        relieveRelationship?.setOnClickListener(DissolutionClickListener(this, 0))
        relieveForce?.setOnClickListener(DissolutionClickListener(this, 1))
        relieveWithdraw?.setOnClickListener(DissolutionClickListener(this, 2))
        backButton?.setOnClickListener(DissolutionClickListener(this, 3))

        // The fetch always runs, even when a bean was handed over, so the handed-over bean only
        // fills the screen until the callback returns; a missing special flag is sent as false.
        RelationshipApiManager.fetchNexusDetail(
            DissolutionRelationshipCallback(
                this,
                2
            ), intimateId, special ?: false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps the task from calling onFinish or posting UI work after the
        // activity is gone.
        countDownTask?.cancelTask()
        countDownTask = null
        EventBus.getDefault().unregister(this)

    }

    /**
     * Both subscribers share the name onSendBlessEvent; EventBus tells them apart by the event
     * parameter type, so this one handles FlushedIntimateEvent and the one below handles
     * FlushedFinishEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendBlessEvent(event: IntimateEvent.FlushedIntimateEvent) {
        RelationshipApiManager.fetchNexusDetail(
            DissolutionRelationshipCallback(
                this,
                2
            ), intimateId, special ?: false
        )
    }

    /**
     * Status-1 layout: only the dissolve button and anniversary rows are visible.
     */
    fun showInitialButtons() {
        relieveRelationship?.visibility = View.VISIBLE
        relieveRelationship?.text =
            MessageUtils.getString(R.string.str_dissolution_of_relationship)
        relieveForce?.visibility = View.GONE
        relieveWithdraw?.visibility = View.GONE
        relieveForceDim?.visibility = View.GONE
        relieveWithdrawDim?.visibility = View.GONE
        taskUpdates?.visibility = View.GONE
        timeText?.visibility = View.GONE
        anniversaryLabel?.visibility = View.VISIBLE
        anniversaryValue?.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendBlessEvent(event: IntimateEvent.FlushedFinishEvent) {
        this.finish()
    }

    /**
     * Status-2 layout for the applicant: force and withdraw buttons with their dim twins, plus the
     * countdown rows, while the dissolve button and anniversary rows are hidden.
     */
    fun showForceButtons() {
        relieveRelationship?.visibility = View.GONE
        anniversaryLabel?.visibility = View.GONE
        anniversaryValue?.visibility = View.GONE
        relieveForce?.visibility = View.VISIBLE
        relieveWithdraw?.visibility = View.VISIBLE
        relieveForceDim?.visibility = View.VISIBLE
        relieveWithdrawDim?.visibility = View.VISIBLE
        taskUpdates?.visibility = View.VISIBLE
        timeText?.visibility = View.VISIBLE
    }

    companion object {
        const val initialState = 0
        /** Read by DissolutionClickListener, which only loads this class. */
        const val initFlag = 0
        private val secondsPerMinute = 60L
        /**
         * 60 × 60 = 3600 seconds.
         */
        private val secondsPerHour = secondsPerMinute * secondsPerMinute
        private const val TAG = "DissolutionRelationshipActivity"
        private const val TAG_INTIMATE = "tag_intimateid"
        private const val TAG_SPECIAL_EFFECT = "tag_is_special"
        /**
         * The values go through TransportHelper, not Intent extras, and they must be stored before
         * startActivity so that onCreate can read them with the same keys.
         */
        fun start(context: Context?, details: RelationshipDetailsBean?,intimateId:String?,special_effect:Boolean) {
            val intent = Intent(context, DissolutionRelationshipActivity::class.java)
            TransportHelper.putTransportable(TAG, details)
            TransportHelper.putTransportable(TAG_INTIMATE,intimateId)
            TransportHelper.putTransportable(TAG_SPECIAL_EFFECT,special_effect)
            context?.startActivity(intent)
        }

        @JvmStatic
        fun updateCountdown(act: DissolutionRelationshipActivity, countDownS: Int) {
            val h = (countDownS / secondsPerHour).toInt()
            var remainingSeconds = countDownS % secondsPerHour
            val m = (remainingSeconds / secondsPerMinute).toInt()
            remainingSeconds %= secondsPerMinute
            val s = (remainingSeconds).toInt()
            act.timeText?.text =
                MessageUtils.getString(R.string.str_dissolution_time, h.toString(), m.toString(), s.toString())
        }

    }
}
