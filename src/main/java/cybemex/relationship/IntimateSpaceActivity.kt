/*
 * Runs the relationship space screen. It loads the relationship's details into avatars, counters,
 * a day-based tier text and the background, and its onClick opens the related screens and popups.
 * A custom background goes through IntimateBgActivity: that list's OpenAlbumEvent sets
 * isWaitingForImagePicker and launches WrapImagePicker, and refreshBg shows the picked path until
 * sure or cancel clears the flag. setBlockVisible keeps a touch-swallowing block up unless the vip
 * check passes with no pick pending. EventBus registration spans onCreate to onDestroy, and
 * details reload on FlushedIntimateEvent.
 */
package cybemex.relationship

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback

import com.garteria.transport.TransportHelper
import com.cybemex.lib_tools.view.UIDecoration

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.vap.VapViewGroup
import cybemex.project.common.event.CoupleEvent
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.RelationshipDecorView
import cybemex.relationship.api.RelationshipApiManager
import cybemex.relationship.bean.RelationshipDetailsBean
import cybemex.relationship.dailogfragment.RelationshipBlessingsListDailogFragment
import cybemex.relationship.event.IntimateEvent
import cybemex.relationship.popupwindow.IntimaciesTokenPopupWindow

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntimateSpaceActivity : SafeActivity() {
    private var animationGroup: AnimationViewGroup? = null
    private var setUpImage: ImageView? = null
    private var leftLabel: TextView? = null
    private var rightLabel: TextView? = null
    private var leftHead: HeadDecorView? = null
    private var rightHead: HeadDecorView? = null
    private var tokenText: TextView? = null
    private var blessingText: TextView? = null
    private var taskText: TextView? = null
    private var happyTimesText: TextView? = null
    private var sentimentText: TextView? = null
    private var concludedDayText: TextView? = null
    private var anniversaryText: TextView? = null
    private var emotionalText: TextView? = null
    private var tokenPopup: IntimaciesTokenPopupWindow? = null
    private var imagePicker: WrapImagePicker? = null
    @JvmField var details: RelationshipDetailsBean? = null
    @JvmField var intimateId: String? = ""
    private var intimateType: String? = ""
    private var blessingHeartView: RelationshipDecorView? = null
    private var backButton: ImageView? = null
    @JvmField var bgVapGroup: VapViewGroup? = null
    @JvmField var bgImage: ImageView? = null
    @JvmField var twoBgImage: ImageView? = null
    @JvmField var blockView: View? = null
    @JvmField var diySureText: TextView? = null
    @JvmField var diyCancelText: TextView? = null
    @JvmField var diyReviseText: TextView? = null
    private var blessingsListFragment: RelationshipBlessingsListDailogFragment? = null

    companion object{
        const val DEFAULT_MODE = 0
    }

    /**
     * Every activity result is passed to imagePicker, including results from the camera or file
     * picker started in openAlbumEvent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imagePicker?.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While a pick is pending, back does not leave the screen. It clears the flag, updates the
        // block and reopens the background list. Otherwise the callback disables itself and
        // dispatches again, so the default back handling runs.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if(isWaitingForImagePicker){
                    isWaitingForImagePicker = false
                    setBlockVisible()
                    openBgActivity()
                    return
                }
                // The callback must be disabled first, because dispatching again while it is still
                // enabled would call this same callback.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })

        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        EventBus.getDefault().register(this)
        setContentView(R.layout.layout_intimacies_space)
        intimateId = TransportHelper.getTransport("intimate_id") as String?
        intimateType = TransportHelper.getTransport("intimate_type") as String?
        setUpImage = findViewById(R.id.ltv_set_up)
        backButton = findViewById(R.id.back)
        leftHead = findViewById(R.id.head_left)
        rightHead = findViewById(R.id.head_right)
        leftLabel = findViewById(R.id.ltv_left)
        rightLabel = findViewById(R.id.ltv_right)
        tokenText = findViewById(R.id.ltv_token)
        blessingText = findViewById(R.id.ltv_blessing)
        taskText = findViewById(R.id.ltv_task)
        happyTimesText = findViewById(R.id.ltv_happy_times)
        sentimentText = findViewById(R.id.ltv_sentiment_value)
        blessingHeartView = findViewById(R.id.relationship_blessing_heart)
        concludedDayText = findViewById(R.id.ltv_concluded_day_value)
        anniversaryText = findViewById(R.id.ltv_anniversary_value)
        animationGroup = findViewById(R.id.animationViewGroup)
        emotionalText = findViewById(R.id.ltv_emotional_value)
        animationGroup?.setDontNeedEventForAnim(true)
        bgVapGroup = findViewById(R.id.vg_relationship_bg)
        bgImage = findViewById(R.id.iv_bg)
        twoBgImage = findViewById(R.id.iv_two_Bg)
        bgVapGroup?.setLoopGravity(Gravity.BOTTOM)
        diySureText = findViewById(R.id.ltv_diy_sure)
        diyCancelText = findViewById(R.id.ltv_diy_cancel)
        blockView = findViewById(R.id.view_block)
        diyReviseText = findViewById(R.id.ltv_diy_revise)
        loadIntimateDetails()
        setUpImage?.setOnClickListener(::onClick)
        backButton?.setOnClickListener(::onClick)
        blessingText?.setOnClickListener(::onClick)
        tokenText?.setOnClickListener(::onClick)
        taskText?.setOnClickListener(::onClick)
        happyTimesText?.setOnClickListener(::onClick)
        // the block only swallows touches
        blockView?.setOnClickListener { }
        imagePicker = WrapImagePicker()
        imagePicker?.initImageConfig(720, 1650)
        imagePicker?.bindCallBack(object : WrapImagePicker.EmptyImagePickerObserver(){
            override fun onPicked(selectedPath: String?) {
                // An empty or null path is ignored. The waiting flag and the block stay as they
                // are.
                if (TextUtils.isEmpty(selectedPath)) {
                    return
                }
                runOnUiThreadSafely {
                    // The path is kept in imgPath so that cancel can hand it back. The flag is
                    // still set at this point, so refreshBg draws the picked file over the stored
                    // background.
                    imgPath = selectedPath ?: ""
                    refreshBg(imgPath)
                }
               }

            override fun onFail() {
                // A failed pick clears the pending state and sends the user back to the background
                // list.
                isWaitingForImagePicker = false
                setBlockVisible()
                openBgActivity()
            }

        })
        diySureText?.setOnClickListener(::onClick)
        diyCancelText?.setOnClickListener(::onClick)
        // The block starts visible because details stay null until loadIntimateDetails answers,
        // and so isVip returns false.
        setBlockVisible()
    }

    private fun refreshBg(url: String? = "") {
        // The branch depends on the string form of bgId. Exactly nine characters loads the
        // background by id and shows the matching default_bg_ resource. Anything else hides all
        // three background views, including a null bgId, which reads as "null" with four
        // characters.
        if ("${bgId}".length == 9) {
            AnimationUtils.loadBgByIid("$bgId", bgVapGroup)
            bgImage?.visibility = View.VISIBLE
            bgImage?.loadResourceImg(resources!!, "default_bg_$bgId")
            twoBgImage?.visibility = View.GONE
        } else {
            bgVapGroup?.visibility = View.GONE
            bgImage?.visibility = View.GONE
            twoBgImage?.visibility = View.GONE
        }
        // A non-empty url is drawn only while a pick is pending, and it overrides whatever the
        // branch above showed. Calls without a url never reach this step.
        if(isWaitingForImagePicker && !TextUtils.isEmpty(url)){
            bgImage?.visibility = View.VISIBLE
            twoBgImage?.visibility = View.GONE
            bgImage?.setImagePath(url, R.drawable.solid_game_default_bg)
        }
    }
    /** 判断有无vip */
    private fun isVip(): Boolean = details?.vipExpired == true
    /** 设置block遮罩是否显示 */
    fun setBlockVisible() {
        // runOnUiThread lets the details callback and the picker callbacks call this method. The
        // block is hidden only when details.vipExpired is true and no pick is pending. Null
        // details, for example, keep the block visible.
        runOnUiThread {
            blockView?.visibility = if (isVip() && !isWaitingForImagePicker) View.GONE
            else View.VISIBLE
        }
    }

    /** 打开亲密空间背景相册*/
    fun openBgActivity() {
        // The id travels through TransportHelper under the key that IntimateBgActivity reads in
        // onCreate. Nothing is put into the Intent.
        val intent = Intent(this, IntimateBgActivity::class.java)
        TransportHelper.putTransportable("IntimateBgActivity", intimateId)
        startActivity(intent)
    }

    private fun onClick(view: View?) {
        when (view?.id) {
            R.id.ltv_diy_cancel -> {
                isWaitingForImagePicker = false
                // The flag is already cleared, so refreshBg skips the picked path and restores the
                // stored background.
                refreshBg(imgPath)
                setBlockVisible()

            }
            R.id.ltv_diy_sure -> {
                // Sure leaves the picked image on screen because refreshBg is not called here.
                // Only the flag and the block change.
                isWaitingForImagePicker = false
                setBlockVisible()
            }
            R.id.ltv_set_up -> {
                val intent = Intent(this, IntimateSetupActivity::class.java)
                // The setup screen receives the whole details object and the id under two separate
                // keys.
                TransportHelper.putTransportable(IntimateSetupActivity::class.java.simpleName, details)
                TransportHelper.putTransportable("IntimateSetupActivity_id", intimateId)
                startActivity(intent)
            }
            R.id.back -> {
                finish()
            }
            R.id.ltv_blessing -> {
                // A new dialog fragment is created on each tap; onDestroy dismisses only the
                // latest one.
                // The dialog reads the relationship id from TransportHelper under its simple name.
                TransportHelper.putTransportable(RelationshipBlessingsListDailogFragment::class.java.simpleName, intimateId)
                blessingsListFragment = RelationshipBlessingsListDailogFragment(com.R.style.RelationshipDialogStyle, intimateType)
                blessingsListFragment?.show(supportFragmentManager, RelationshipBlessingsListDailogFragment::class.java.simpleName)
            }
            R.id.ltv_task -> {
                val intent = Intent(this, IntimateTaskActivity::class.java)
                TransportHelper.putTransportable(IntimateTaskActivity::class.java.simpleName, intimateId)
                startActivity(intent)
            }
            R.id.ltv_happy_times -> {
                val intent = Intent(this, IntimateDateActivity::class.java)
                TransportHelper.putTransportable(IntimateDateActivity::class.java.simpleName, intimateId)
                startActivity(intent)
            }
            R.id.ltv_token -> {
                // A new popup is created on each tap. Only the latest one is kept for dismissal in
                // onDestroy.
                tokenPopup = IntimaciesTokenPopupWindow(this, true, true)
                tokenPopup?.showAtLocation(tokenText, Gravity.CENTER, 0, 0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // FlushedFinishEvent is posted before unregistering, so an open IntimateBgActivity closes
        // together with this screen.
        EventBus.getDefault().post(IntimateEvent.FlushedFinishEvent())
        EventBus.getDefault().unregister(this)
        // Dialogs, popups, animations, decorations and the picker are released only after EventBus
        // delivery to this instance has stopped.
        blessingsListFragment?.dismiss()
        tokenPopup?.dismiss()
        bgVapGroup?.delayedDestroy()
        bgVapGroup?.removeAllViews()
        rightHead?.clearHeadDecorate()
        leftHead?.clearHeadDecorate()
        tokenPopup?.dismiss()
        animationGroup?.release()
        blessingHeartView?.clearRingDecorateInner()
        imagePicker?.destroy()
    }
    /**
     * Only openAlbumEvent sets this flag. Sure, cancel, a back press and a failed pick clear it.
     * While it is true, the block stays visible and refreshBg draws the url it is given.
     */
    @JvmField var isWaitingForImagePicker = false
    /*
    * 发送私聊祝贺信息
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendBlessEvent(event: CoupleEvent.SendBlessEvent) {
        // A null event.props throws here. The text is the font name when present, or otherwise the
        // invite string filled with the sender's name.
        runOnUiThreadSafely {
            animationGroup?.disableCount = 2
            animationGroup?.startProjectileEffect(event.props!!,
                event.font?.name ?: getString(R.string.string_famliy_invite_msg, event.user?.name),
                200)
        }
    }

    /*
    * 翻新页面
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendBlessEvent(event: IntimateEvent.FlushedIntimateEvent) {
        // IntimateBgActivity posts this from its adapter callback, so the chosen background and
        // all counters are fetched again.
        loadIntimateDetails()
    }

    /**
     * Another IntimateSpaceActivity posts this from its onDestroy, which closes this instance as
     * well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendBlessEvent(event: IntimateEvent.FlushedFinishEvent) {
        finish()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openAlbumEvent(event: IntimateEvent.OpenAlbumEvent) {
        // The flag is set before the picker starts. A back press or a failed pick therefore
        // returns to the list, and refreshBg draws the picked path.
        isWaitingForImagePicker = true
        setBlockVisible()
        if (event.cameraPicker) {
            imagePicker?.cameraPicker(this)
        } else {
            imagePicker?.filesPicker(this)
        }
    }

    /**
     * Path of the last picked image; cancel passes it to refreshBg after clearing the waiting flag.
     */
    var imgPath  = ""
    @JvmField var bgType: String? = null//背景类型
    @JvmField var bgUrl: String? = null//背景大图
    @JvmField var bgName: String? = null//背景名字
    /**
     * Copied from the details on every load. Its string length picks the branch in refreshBg.
     */
    @JvmField var bgId: String? = null//背景id
    /**
     * The first width read from each name label is cached here. Later reloads then scale from that
     * width instead of from one that is already widened.
     */
    private var leftLabelBaseWidth: Int? = null
    private var rightLabelBaseWidth: Int? = null

    fun loadIntimateDetails() {
        RelationshipApiManager.fetchNexusDetail({ _, response ->
            // The answer comes on the request thread; the views are set on the UI thread.
            runOnUiThreadSafely {
                // details is replaced even by a null response. isVip then returns false and the
                // block shows.
                val result = response as RelationshipDetailsBean?
                details = result
                setBlockVisible()
                rightHead?.setImagePathWithDefault(result?.toPhoto?.photo ?: "", result?.toPhoto?.uid, result?.toPhoto?.sex)
                leftHead?.setImagePathWithDefault(result?.fromPhoto?.photo ?: "", result?.fromPhoto?.uid, result?.fromPhoto?.sex)
                leftLabel?.text = result?.fromPhoto?.name ?: ""
                rightLabel?.text = result?.toPhoto?.name ?: ""
                // Counters that are missing from the response show as 0.
                blessingText?.text = "${result?.blessCount ?: 0}"
                concludedDayText?.text = "${result?.relationalDays ?: 0}"
                anniversaryText?.text = "${result?.anniversaryCount ?: 0}"
                bgType = result?.bgType
                bgUrl = result?.bgUrl
                bgName = result?.bgName
                bgId = result?.bgId
                // No url is passed here, so a picked image is only drawn through the picker
                // callback.
                refreshBg()
                emotionalText?.text = "${result?.happyTimes ?: 0}"
                // The day count maps to ten tiers. For example, 400 days falls in 365..729 and
                // shows string_relationship_3. A negative count, or one above 18250, falls to else
                // and shows the same tier as 0..180.
                when (result?.relationalDays ?: 0) {
                    in 0..180 -> {
                        sentimentText?.text = getString(R.string.string_relationship_1)
                    }
                    in 181..364 -> {
                        sentimentText?.text = getString(R.string.string_relationship_2)
                    }
                    in 365..729 -> {
                        sentimentText?.text = getString(R.string.string_relationship_3)
                    }
                    in 730..1094 -> {
                        sentimentText?.text = getString(R.string.string_relationship_4)
                    }
                    in 1095..1459 -> {
                        sentimentText?.text = getString(R.string.string_relationship_5)
                    }
                    in 1460..1824 -> {
                        sentimentText?.text = getString(R.string.string_relationship_6)
                    }
                    in 1825..2189 -> {
                        sentimentText?.text = getString(R.string.string_relationship_7)
                    }
                    in 2190..2554 -> {
                        sentimentText?.text = getString(R.string.string_relationship_8)
                    }
                    in 2555..2919 -> {
                        sentimentText?.text = getString(R.string.string_relationship_9)
                    }
                    in 2920..18250 -> {
                        sentimentText?.text = getString(R.string.string_relationship_10)
                    }
                    else -> {
                        sentimentText?.text = getString(R.string.string_relationship_1)
                    }
                }

                // After 200 ms the label width is read and cached on first use, then widened by
                // level. Level 1 gives 1.5 times, so 100 px becomes 150 px, and level 2 gives
                // twice the width. Other levels leave the current width in place, even one widened
                // by an earlier load.
                leftLabel?.postDelayed({
                    val ltvWidth = leftLabelBaseWidth ?: leftLabel?.width?.also { leftLabelBaseWidth = it }
                    if (ltvWidth != null) {
                        if (result?.level == 1) {
                            val layoutParams = leftLabel?.layoutParams
                            layoutParams?.width = (ltvWidth * 1.5).toInt()
                            leftLabel?.layoutParams = layoutParams
                        } else if (result?.level == 2) {
                            val layoutParams = leftLabel?.layoutParams
                            layoutParams?.width = (ltvWidth * 2.0).toInt()
                            leftLabel?.layoutParams = layoutParams
                        }
                    }
                }, 200)
                // The right label follows the same rule, using its own cached width.
                rightLabel?.postDelayed({
                    val ltvWidth = rightLabelBaseWidth ?: rightLabel?.width?.also { rightLabelBaseWidth = it }
                    if (ltvWidth != null) {
                        if (result?.level == 1) {
                            val layoutParams = rightLabel?.layoutParams
                            layoutParams?.width = (ltvWidth * 1.5).toInt()
                            rightLabel?.layoutParams = layoutParams
                        } else if (result?.level == 2) {
                            val layoutParams = rightLabel?.layoutParams
                            layoutParams?.width = (ltvWidth * 2.0).toInt()
                            rightLabel?.layoutParams = layoutParams
                        }
                    }
                }, 200)
            }
        }, intimateId, false)
    }

}
