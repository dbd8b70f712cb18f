/*
 * Shows a banner for a pending pet call application, animates it in, and keeps the application and
 * its countdown in VoiceRoomDataSourceManager until an outcome arrives. The view registers with
 * EventBus when it is constructed. A PetCallApplyEvent drives show, which inflates the layout on
 * first use, stores the pet ids, records the application and starts the countdown. The result,
 * cancel-result, auth-update, restore and countdown-end handlers all end in hide, which ends the
 * countdown and clears the stored application. The cancel button and the cancel-request event send
 * a cancel over the voice socket using the stored ids.
 */
package cybemex.project.common.seatapply.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils

import cybemex.project.common.model.PetCallApplyEvent
import cybemex.project.common.seatapply.model.PetCallApplyResult
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PetCallApplyView : ConstraintLayout {

    lateinit var mView: View
    /**
     * True between show and hide. hide and most handlers check it so they act only while the
     * banner is up, apart from the visibility property.
     */
    @JvmField
    var visible = false
    /**
     * Set after the first show so the layout is inflated and the cancel listener attached only
     * once; mView stays uninitialized until then.
     */
    @JvmField
    var initialized = false
    /**
     * One set reused by every show; each call sets a 1500 ms duration, adds the two new animators
     * and starts it.
     */
    @JvmField
    val expandAnimator = AnimatorSet()
    @JvmField
    val screenWidth = ScreenUtils.screenWidth

    /**
     * Ids of the application on screen, read when the cancel button or a cancel event sends a
     * cancel.
     */
    @JvmField
    var petId = ""
    @JvmField
    var petType = ""

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        EventBus.getDefault().register(this)
    }

    fun hide() {
        if (visible) {
            visible = false
            visibility = View.GONE
            VoiceRoomDataSourceManager.getInstance().endPetCallApplyCountDown()
            if (VoiceRoomDataSourceManager.getInstance().getPetCallApplyResult() != null) {
                VoiceRoomDataSourceManager.getInstance().setPetCallApply(null)
            }
        }
    }

    /**
     * With fromResume true, the application is stored and the animation runs again, but the
     * countdown is not started.
     */
    fun show(petId: String, petType: String, fromResume: Boolean) {
        if (!initialized) {
            // Because the layout attaches to this view, inflate returns this view itself, so
            // mView, setX and the width animation all act on the banner.
            mView = LayoutInflater.from(context).inflate(R.layout.layout_pet_call_apply, this, true)
            mView.findViewById<AppCompatButton>(R.id.cancel_btn).setOnClickListener {
                // Reads the fields at click time, so the ids from the latest show are the ones
                // sent.
                VoiceSocketHelper.sendPetCallApplyCancel(this.petId, this.petType)
            }
            initialized = true
        }

        this.petId = petId
        this.petType = petType
        var petApply = PetCallApplyResult()
        petApply.pet_id = petId
        petApply.pet_type = petType
        VoiceRoomDataSourceManager.getInstance().setPetCallApply(petApply)

        visibility = View.VISIBLE
        visible = true
        val margin = ScreenUtils.dip2px(170f)
        // Places the banner 170 dp from the right edge; on a 1080 px screen where 170 dp is 510
        // px, x is 570.
        mView.setX((screenWidth - margin).toFloat())
        // ObjectAnimator calls setExpandWidth through this property name, widening from 570 to
        // 1080 px in that example while alpha goes from 0 to 1.
        val objectAnimatorEx = ObjectAnimator.ofFloat(mView, "expandWidth", (screenWidth - ScreenUtils.dip2px(170f)).toFloat(), screenWidth.toFloat())
        val objectAnimatorAlpah = ObjectAnimator.ofFloat(mView, "alpha", 0f, 1f)
        expandAnimator.duration = 1500
        expandAnimator.playTogether(objectAnimatorEx, objectAnimatorAlpah)
        expandAnimator.start()
        if (!fromResume) VoiceRoomDataSourceManager.getInstance().startPetCallApplyCountDown()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PetCallApplyEvent) {
        // Ends any running countdown first, because show is called with fromResume false and
        // starts a new one.
        VoiceRoomDataSourceManager.getInstance().endPetCallApplyCountDown()
        val petId = event.petId
        val petType = event.petType
        show(petId, petType, false)
    }

    /**
     * Animator target; the float width is truncated to whole pixels and applied by reassigning
     * layoutParams.
     */
    fun setExpandWidth(width: Float) {
        val layoutParams = mView.layoutParams
        layoutParams.width = width.toInt()
        mView.layoutParams = layoutParams
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PetCallApplyEvent.PetCallApplyResultEvent) {
        if (visible) {
            ToastToolKit.showNow(mView.context.getString(if (event.isAccept) R.string.apply_already_agree else R.string.apply_already_refuse))
            hide()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PetCallApplyEvent.PetCallApplyCancelResultEvent) {
        if (visible) {
            if (!TextUtils.isEmpty(event.message))
                ToastToolKit.showNow(event.message)
            hide()
        }
    }

    /**
     * Does nothing while hidden; otherwise sends a cancel for the stored ids and does not hide the
     * banner itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PetCallApplyEvent.SendPetCallApplyCancelEvent) {
        if (visible) {
            VoiceSocketHelper.sendPetCallApplyCancel(petId, petType)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PetCallApplyEvent.PetCallAuthUpdateEvent) {
        if (visible) {
            ToastToolKit.showNow(mView.context.getString(R.string.call_pet_auth_update))
            hide()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PetCallApplyEvent.PetCallApplyRestoreEvent) {
        if (visible) {
            ToastToolKit.showNow(mView.context.getString(R.string.apply_already_cancel))
            VoiceSocketHelper.sendPetCallApplyCancel(petId, petType)
            hide()
        }
    }

    /**
     * Unlike the other outcome handlers this one does not check visible, so the expiry toast shows
     * even when hidden, and hide then does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PetCallApplyEvent.PetCallApplyCountDownEndEvent) {
        ToastToolKit.showRes(R.string.apply_already_expired)
        hide()
    }
}
