/*
 * Drives one seat in the sing room's chair row. It binds a user's avatar, seat decoration, name,
 * ready badge and mic state into the seat layout, or resets the seat to its empty look. bindUser
 * stores the user before updateReadyState reads it, and clearSeat drops it again, so currentUser
 * is the state these methods share. Lock and self-seat checks go to the room context by
 * chairIndex. Three pulsing animation sets are built once, at construction.
 */
package com.cybemex.room_robsing.element

import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.LayoutRobRoomChairBinding
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.SafeHandler
import unnamed.DispatchClickListener

class RobSingChairView(
        val binding: LayoutRobRoomChairBinding,
        private val chairIndex: Int,
        @JvmField
        val robSingContext: IRobSingContext
) {
    internal val handler = SafeHandler()
    val pulseAnimSetOne = AnimationSet(true)
    val pulseAnimSetTwo = AnimationSet(true)
    val pulseAnimSetThree = AnimationSet(true)

    /**
     * Null means the seat is empty. bindUser sets it, clearSeat clears it, and updateReadyState
     * and userItem read it.
     */
    var currentUser: EnterRoomResult.EnterRoomUserItem? = null
    var isReady = false

    // The seat's user, index and lock, as the head's click handler (DispatchClickListener 4) reads them.
    val userItem: EnterRoomResult.EnterRoomUserItem? get() = currentUser
    val position: Int get() = chairIndex
    val isLocked: Boolean get() = robSingContext.isVoiceSeatLocked(chairIndex)

    init {
        // Seat labels are 1-based, so chairIndex 0 shows "1".
        binding.numberText.text = (chairIndex + 1).toString()
        // Runs before the sets below are built, so a new seat starts with all three effect images
        // hidden and still.
        resetAnimations()
        binding.headDecorView.setOnClickListener(DispatchClickListener(this, 4))
        //可缩放的动画
        val scaleAnim = ScaleAnimation(
                1.0f, 1.3f,
                1.0f, 1.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        // Scales from 1.0 to 1.3 about the view centre (pivot 0.5 of its own width and height)
        // over 2000 ms and restarts forever; a 100 px ring grows to 130 px.
        scaleAnim.duration = 2000
        scaleAnim.repeatCount = ScaleAnimation.INFINITE
        //透明度变化的动画
        val alphaAnim = AlphaAnimation(1.0f, 0.2f)
        // Alpha drops from 1.0 to 0.2 in the same 2000 ms, so the ring fades as it grows.
        alphaAnim.duration = 2000
        alphaAnim.repeatCount = AlphaAnimation.INFINITE
        // The set gets the same 2000 ms as its children, which keeps scale and fade in step; the
        // true passed to the constructor makes both children share the set's interpolator.
        pulseAnimSetOne.duration = 2000
        pulseAnimSetOne.addAnimation(scaleAnim)
        pulseAnimSetOne.addAnimation(alphaAnim)

        // The second and third sets repeat this recipe with fresh animation objects, one per set.
        val scaleAnim2 = ScaleAnimation(
                1.0f, 1.3f,
                1.0f, 1.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        scaleAnim2.duration = 2000
        scaleAnim2.repeatCount = ScaleAnimation.INFINITE
        //透明度变化的动画
        val alphaAnim2 = AlphaAnimation(1.0f, 0.2f)
        alphaAnim2.duration = 2000
        alphaAnim2.repeatCount = AlphaAnimation.INFINITE
        pulseAnimSetTwo.duration = 2000
        pulseAnimSetTwo.addAnimation(scaleAnim2)
        pulseAnimSetTwo.addAnimation(alphaAnim2)

        val scaleAnim3 = ScaleAnimation(
                1.0f, 1.3f,
                1.0f, 1.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        scaleAnim3.duration = 2000
        scaleAnim3.repeatCount = ScaleAnimation.INFINITE
        //透明度变化的动画
        val alphaAnim3 = AlphaAnimation(1.0f, 0.2f)
        alphaAnim3.duration = 2000
        alphaAnim3.repeatCount = AlphaAnimation.INFINITE
        pulseAnimSetThree.duration = 2000
        pulseAnimSetThree.addAnimation(scaleAnim3)
        pulseAnimSetThree.addAnimation(alphaAnim3)
    }

    /**
     * Stops and hides all three effect images and stops the room layout's animation; the animation
     * sets themselves are kept for reuse.
     */
    fun resetAnimations() {
        binding.roomLayout.clearAnimation()

        binding.singEffectImage.visibility = View.GONE
        binding.singEffectImage2.visibility = View.GONE
        binding.singEffectImage3.visibility = View.GONE

        binding.singEffectImage.clearAnimation()
        binding.singEffectImage2.clearAnimation()
        binding.singEffectImage3.clearAnimation()
    }

    fun clearSeat() {
        currentUser = null
        // Returns the seat to the empty-chair icon, undoing what bindUser set on the head view.
        binding.headDecorView.setImageResource(R.drawable.ic_rob_sing_chair_empty)
        binding.headDecorView.clearHeadDecorate()
        binding.vipNameView.text = ""
        binding.vipNameView.clearWithPosition(chairIndex)
        binding.prepareImage.visibility = View.GONE
        // Undoes the selected background that bindUser applies to the player's own seat.
        binding.numberText.setBackgroundResource(R.drawable.shape_chair_number)
        resetAnimations()
        binding.micDecorView.stopAnim(false)
    }

    /**
     * The badge shows only when the seat has a user, the room is not playing and that user is
     * prepared; every other case hides it.
     */
    fun updateReadyState() {
        //没人，没有准备标识
        if (currentUser == null) {
            binding.prepareImage.visibility = View.GONE
            return
        }
        //如果处于play状态，是没有准备标识的
        if (robSingContext.isPlaying()) {
            binding.prepareImage.visibility = View.GONE
            return
        }
        // Copies the mutable property into a local so Kotlin can smart-cast it to non-null.
        val currentUser = this.currentUser
        if (currentUser != null) {
            if (currentUser.prepared) {
                binding.prepareImage.visibility = View.VISIBLE
            } else {
                binding.prepareImage.visibility = View.GONE
            }
        }
    }

    /**
     * Only ranks up to 3 get a label; rank 4 or higher returns with the label unchanged. Ranks 1
     * to 3 each get their own background, while a rank of 0 or below shows its text and keeps the
     * old background.
     */
    fun setRankLabel(rank: Int) {
        if (rank > 3) return
        binding.rankText.text = "No.${rank}"
        when (rank) {
            1 -> binding.rankText.setBackgroundResource(R.drawable.shape_rank_n)
            2 -> binding.rankText.setBackgroundResource(R.drawable.shape_rank_2)
            3 -> binding.rankText.setBackgroundResource(R.drawable.shape_rank_3)
        }
        binding.rankText.visibility = View.VISIBLE
    }

    /**
     * Head and name are set first, then the user is stored before updateReadyState, which reads
     * it.
     */
    fun bindUser(user: EnterRoomResult.EnterRoomUserItem) {
        binding.headDecorView.setUserHeadImageUrl(user.avatar)
        binding.headDecorView.setHeadDecorate(user.avatar_box)
        // TextUtils.isEmpty treats null and "" alike. The plain decor wins over the suit, and when
        // both are empty no seat animation is set.
        if (!TextUtils.isEmpty(user.clientUpSeatDecor)) {
            binding.headDecorView.setUpSeatAnim(user.clientUpSeatDecor)
        } else if (!TextUtils.isEmpty(user.clientUpSeatDecorSuit)) {
            binding.headDecorView.setUpSeatHeadAnim(user.clientUpSeatDecorSuit)
        }
        binding.vipNameView.text = user.name
        // Clears any effect left by a previous occupant before this user's VIP info and name
        // effect are applied.
        binding.vipNameView.clearNameEffect()
        binding.vipNameView.handleVipInfo(user.vipInfo)
        binding.vipNameView.setNameEffect(user.name_effect)
        currentUser = user

        updateReadyState()

        // Only the player's own seat gets the highlighted number; other seats keep whatever
        // background they had until clearSeat resets it.
        if (robSingContext.isSelfPosition(chairIndex)) {
            binding.numberText.setBackgroundResource(R.drawable.shape_chair_number_selected)
        }
        binding.micDecorView.loadMic(user.mic)
        // The speaking animation is only started here; for a user who is not speaking, the mic
        // view is left as it was.
        if (user.speaking) {
            binding.micDecorView.setDefaultAnimRes(com.R.drawable.drawable_bg_voice_mic)
            binding.micDecorView.startAnim()
        }
    }
}
