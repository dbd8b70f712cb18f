/*
 * Shows a dialog that asks the user to confirm or cancel a relationship request, filled from a
 * RelationshipConfirmBean handed over through TransportHelper. initView wires the two buttons to
 * RelationshipConfirmClickListener with codes 0 and 1, reads the bean, and shows the sender, the
 * gift and the relation name. It also starts a countdown that writes the remaining count into
 * timeView and dismisses the dialog when it ends. release cancels that countdown, and onPause
 * dismisses the dialog, so leaving the screen closes it.
 */
package cybemex.relationship.dailogfragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.garteria.PicassoUtils
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.exhibition.gift.GiftConfigManager
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.model.RelationshipConfirmBean
import cybemex.relationship.R

import unnamed.RelationshipConfirmClickListener

class ConfirmRelationshipDailogFragment(val themeRes: Int, val dialogGravity: Int, val overlay: Boolean) : BaseDialogFragment(themeRes, dialogGravity) {



    /**
     * The framework re-creates fragments through a no-argument constructor; this one uses the
     * full-screen dialog style, bottom gravity and no overlay.
     */
    constructor() : this(com.R.style.Dialog_ImmersiveFullScreen, Gravity.BOTTOM,false)

    companion object

    private var headView: ImageView? = null
    private var nameView: TextView? = null
    private var timeView: TextView? = null
    private var giftView: ImageView? = null
    private var proposeView: TextView? = null
    private var giftNameView: TextView? = null
    /**
     * Holds the running countdown, so a later initView can cancel the old one and release can stop
     * it.
     */
    private var countDownTask: CountDownTaskManager.CountDownTask? = null
    @JvmField
    var confirmBean: RelationshipConfirmBean? = null


    override fun getLayoutId(): Int = R.layout.dialog_fragment_relationship_confirm

    override fun initView(rootView: View) {
        // Keeps the fragment instance across configuration changes.
        retainInstance = true
        rootView?.findViewById<Button>(R.id.btn_confirm)?.setOnClickListener(RelationshipConfirmClickListener(this ,0))
        rootView?.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener(RelationshipConfirmClickListener(this ,1))
        headView =rootView?.findViewById(R.id.civ_head)
        nameView =rootView?.findViewById(R.id.civ_name)
        timeView =rootView?.findViewById(R.id.ltv_time)
        giftNameView =rootView?.findViewById(R.id.ltv_gift_name)
        giftView =rootView?.findViewById(R.id.liv_gift)
        proposeView =rootView?.findViewById(R.id.ltv_propose)

        // Reads the bean stored under this class-name key; a stored value that is neither null nor
        // a RelationshipConfirmBean makes the cast throw.
        confirmBean = TransportHelper.getTransport("ConfirmRelationshipDailogFragment") as RelationshipConfirmBean?

        if (confirmBean == null){
            // Dismissing and returning before any bean field is read is what keeps the !! uses
            // below from throwing.
            dismiss()
            return
        }

        PicassoUtils.loadPlaceholderView(headView, confirmBean!!.from_user.image, com.R.mipmap.default_head)
        nameView?.text = confirmBean!!.from_user.name

        //倒计时任务处理
        var timeLong : Int = confirmBean!!.left_time

        // Cancels the countdown left by an earlier initView, so only one task updates timeView and
        // dismisses the dialog.
        if (countDownTask != null) {
            countDownTask?.cancelTask()
            countDownTask = null
        }

        countDownTask = CountDownTaskManager.CountDownTask(timeLong / 1000, object : CountDownTaskManager.CountDownTaskListener {
            override fun onTick(p0: Long) {
            }

            override fun onFinish() {
                dismiss()
            }
            // onStart and the Int onTick write the same text, and the Long onTick leaves it
            // unchanged.
            override fun onStart(p0: Int) {
                timeView?.text = MessageUtils.getString(R.string.str_automatically_shuts_down_after_seconds, p0.toString())
            }
            override fun onTick(p0: Int) {
                timeView?.text = MessageUtils.getString(R.string.str_automatically_shuts_down_after_seconds, p0.toString())
            }
        })
        countDownTask?.startTask()


        // keepsake is mapped to a gift name through GiftConfigManager, and that name drives both
        // the gift image and the shown gift name.
        val name = GiftConfigManager.INSTANCE.getGiftMapType(confirmBean?.keepsake)
        val ringItem = EffectsManager.getGiftManifestItem(name)
        EffectsManager.FillGiftImageView(name ,giftView)
        giftNameView?.text = ringItem?.name
        proposeView?.text = MessageUtils.getString(R.string.str_relationship_intimacies_willing_mine, confirmBean?.relation_info?.name?.getName())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws when the fragment is not attached.
        val dialog = Dialog(activity!!, themeRes)
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_fragment_relationship_confirm)
            dialog.setCanceledOnTouchOutside(true)
            val window = dialog.window
            if (window != null) {
                val windowParams = window.attributes
                windowParams.gravity = dialogGravity
                windowParams.width = ScreenUtils.screenWidth
                if (overlay) {
                    // With overlay set, the window type is lowered by one before the attributes
                    // are written back.
                    windowParams.type--
                }
                window.attributes = windowParams
            }
        } catch (ignore: Exception) {
        }
        return dialog
    }

    override fun release() {
        // Stops the countdown, so its onFinish cannot call dismiss after release.
        countDownTask?.cancelTask()
        countDownTask = null
    }

    override fun onPause() {
        super.onPause()
        // Dismisses on every pause, so the request dialog never outlives the screen that showed
        // it.
        dismiss()
    }
}
