/*
 * Drives one seat view in an FM room: its head image, name, ban-mic tag, role tag and PK button.
 * The seat kind comes from the index: 0 is the host, 1–6 are guests, and sofaStartIndex through 24
 * are sofa seats. resetSeat restores the empty look for that kind, and bindUser fills the views
 * from a room user. The PK button and the mute flag are looked up through getRoomSeatIndex, which
 * maps this chair's index to the room's seat state. clearSeat resets the view and then posts an
 * effects-clear event for the seat.
 */
package cybemex.project.fmroom.element

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.RxToolKit
import com.garteria.UIActuator
import com.garteria.picture.GlideCallback
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

import java.io.File

import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.event.RoomGameNewEffectsClearEvent
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.VipNameView
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.style
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.utils.VoiceRoomDecorate

import unnamed.ActionClickListener
import unnamed.DispatchRunnable
import unnamed.SeatCallbackRunnable

class FMGuestChair(view: View, index: Int, context: IFMRoomContext) {

    val seatIndex = index
    var hasUser = false
    var seatUser: EnterRoomResult.EnterRoomUserItem? = null
    val roomContext: IFMRoomContext = context
    /**
     * This is read once; if the audience start is 6 or less, a seat can be both guest and sofa,
     * and every if/else chain below tests the guest case first.
     */
    val sofaStartIndex: Int = roomContext.getAudienceStart()
    val headView: HeadDecorView = view.findViewById(R.id.iv_guest_head)
    val nameView: VipNameView = view.findViewById(R.id.tv_guest_name)
    val banMicTag: ImageView = view.findViewById(R.id.iv_tag_ban_mic)
    val guestTag: ImageView = view.findViewById(R.id.iv_tag_guest)
    val roleText: TextView? = view.findViewById(R.id.role)
    val pkButton: Button = view.findViewById(R.id.btn_pk)
    val rootView = view
    var isHostSeat = seatIndex == 0
    var isGuestSeat = 1 <= seatIndex && seatIndex <= 6
    var isSofaSeat = sofaStartIndex <= seatIndex && seatIndex <= 24

    /**
     * Loads in both outcomes post a SeatCallbackRunnable to the UI thread rather than acting
     * inline. A failure always posts code 0. A success posts code 1 only when the seat holds no
     * user, that is, when the seat was reset while the avatar was still loading.
     */
    val callback = object : GlideCallback {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean {
            UIActuator.postSafely(SeatCallbackRunnable(this@FMGuestChair, 0))
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            if (!hasUser) {
                UIActuator.postSafely(SeatCallbackRunnable(this@FMGuestChair, 1))
            }
            return false
        }
    }
    /**
     * These are decor keys for showDecorImage; while they are empty the cache lookup finds nothing
     * to load.
     */
    var guestAvatar = ""
    var sofaAvatar = ""


    init {
        headView.setOnClickListener(ActionClickListener(this, 13))
        // Passing true makes guest and sofa seats show their default icons on creation, whatever
        // the decor values are.
        resetSeat(true)
    }


    fun clearSeat() {
        seatUser = null
        resetSeat(false)
        // The event is posted after the view is reset, so listeners see an already empty seat.
        RxToolKit.post(RoomGameNewEffectsClearEvent(seatIndex))

    }

    fun getScreenPosition(): PointF {
        val temp = intArrayOf(0, 0)
        // getLocationOnScreen fills the x and y of the head view, and the decorate call then
        // adjusts the array in place before it becomes a point.
        headView.getLocationOnScreen(temp)
        val context = headView.context
        VoiceRoomDecorate.decorateEmotionRoomViewPosition(context, temp)
        return PointF(temp[0].toFloat(), temp[1].toFloat())
    }

    fun showDecorImage(imageView: ImageView, decorKey: String) {
        // This is the placeholder for the file load; any seat that is neither guest nor sofa uses
        // the plain empty icon.
        val defaultDraw: Int = if (isGuestSeat) {
            R.mipmap.ico_fm_guest_empty_new
        } else if (isSofaSeat) {
            R.mipmap.ico_fm_sofa
        } else {
            R.mipmap.ico_fm_guest_empty
        }

        val mFmSeatDecorManifestHolder = EffectsMainFestManager.aManager.mFmSeatDecorManifestHolder
        mFmSeatDecorManifestHolder?.let {
            val decor = it.getCachePath(decorKey)
            // With no manifest holder or no cached path nothing is loaded, and the image view
            // keeps whatever it showed before.
            if (decor != null && !TextUtils.isEmpty(decor)) {
                PicassoUtils.loadFile(File(decor), imageView, defaultDraw)
            }
        }
    }

    fun getRoomSeatIndex(): Int {
        return roomContext.getSeatStateAt(seatIndex)
    }

    fun setBanMicTagVisible(isVisible: Boolean) {
        if (isVisible) {
            banMicTag.setVisibility(View.VISIBLE)
        } else {
            banMicTag.setVisibility(View.GONE)
        }
    }

    fun updatePkButton() {
        // Without PK info the button is left exactly as it was; resetSeat is what hides it.
        val pk = roomContext.getPkInfoCopy()
        if (pk != null) {
            val canPk = roomContext.getRoomRight()?.canPK() ?: false
            val isPking = pk.pking
            val voteInfo = pk.voted_info
            val isEmpty = voteInfo.isEmpty()
            val currentSeat = roomContext.getEnterUserAt(getRoomSeatIndex())
            val enterPk = currentSeat?.let {
                pk.isParticipants(it.id) || pk.isAnimParticipants(it.id)
            } ?: false
            // All four conditions must hold for the button to appear; otherwise it is hidden.
            if (canPk && isPking && hasUser && enterPk) {
                if (pk.isVotePK()) {
                    // On the user's own seat the vote label is shown but cannot be pressed.
                    if (PositionHelper.isSelf(currentSeat?.id)) {
                        pkButton.setVisibility(View.VISIBLE)
                        pkButton.setBackgroundResource(R.drawable.bg_voice_pk_btn_press)
                        pkButton.setText(R.string.str_voice_vote)
                        pkButton.setClickable(false)
                    } else {
                        // Once any vote is recorded the button only reports state and is never
                        // clickable. With no votes yet it gets a listener; Android's
                        // setOnClickListener makes the view clickable again, undoing an earlier
                        // setClickable(false).
                        if (!isEmpty) {
                            val isVotedToHe = pk.isVotedToHe(currentSeat?.uid)
                            if (isVotedToHe) {
                                pkButton.setVisibility(View.VISIBLE)
                                pkButton.setBackgroundResource(R.drawable.bg_voice_pk_btn_normal)
                                pkButton.setText(R.string.str_pk_voted)
                                pkButton.setClickable(false)
                            } else {
                                pkButton.setVisibility(View.VISIBLE)
                                pkButton.setBackgroundResource(R.drawable.bg_voice_pk_btn_press)
                                pkButton.setText(R.string.str_voice_vote)
                                pkButton.setClickable(false) //这里要禁止点击
                            }
                        } else {
                            val runnable = DispatchRunnable(
                                currentSeat,
                                23
                            )
                            pkButton.setVisibility(View.VISIBLE)
                            pkButton.setBackgroundResource(R.drawable.bg_voice_pk_btn)
                            pkButton.setText(R.string.str_voice_vote)
                            pkButton.setOnClickListener(ActionClickListener(runnable, 12))
                        }
                    }
                } else {
                    // A PK that is not a vote PK shows only the popularity tag image, with no
                    // text.
                    pkButton.setVisibility(View.VISIBLE)
                    pkButton.setBackgroundResource(R.mipmap.ic_pk_popular_tag_new)
                    pkButton.setText("")
                    pkButton.setClickable(false)
                }
            } else {
                pkButton.setVisibility(View.GONE)
            }
        }
    }

    fun resetSeat(isFirstInit: Boolean) {
        nameView.setText("")
        hasUser = false
        // The seat-kind flags are recomputed on every reset with the same rules as their initial
        // values.
        isHostSeat = seatIndex == 0
        isGuestSeat = 1 <= seatIndex && seatIndex <= 6
        isSofaSeat = sofaStartIndex <= seatIndex && seatIndex <= 24
        if (isHostSeat) {
            headView.setImageResource(R.mipmap.ico_fm_guest_empty)
            headView.setBorderWidth(0)
        } else if (isGuestSeat) {
            val songName = roomContext.getGuestDsLive().value as CharSequence?
            if (TextUtils.isEmpty(songName) || isFirstInit) {
                headView.setImageResource(R.mipmap.ico_fm_guest_empty_new)
            } else {
                showDecorImage(headView.getRealHeadImage(), guestAvatar)
            }

            headView.setBorderWidth(1)
            headView.setBorderColor(Color.parseColor("#FFF6A6"))
            headView.setBackgroundResource(R.drawable.drawable_circle_838383)

        } else if (isSofaSeat) {
            val sofaMask = roomContext.getAudienceDsLive().value as CharSequence?
            if (TextUtils.isEmpty(sofaMask) || isFirstInit) {
                headView.setImageResource(R.mipmap.ico_fm_sofa)
            } else {
                showDecorImage(headView.getRealHeadImage(), sofaAvatar)
            }
            headView.setBorderWidth(0)
            guestTag.setVisibility(View.GONE)
        } else {
            // Seats outside every range skip the kind-specific styling but still get the shared
            // cleanup below.
            PLog.d("FMGuestChair", "$seatIndex is a down seat position")
        }
        // This cleanup runs for every seat kind: it clears the tags, decorations, animations, role
        // label and PK button left by a previous user.
        banMicTag.setVisibility(View.GONE)
        headView.clearHeadDecorate()
        headView.clearUpSeatAnim()
        headView.clearRoomHeadDecorate()
        roleText?.setVisibility(View.GONE)
        pkButton.setVisibility(View.GONE)
    }

    fun bindUser(user: EnterRoomResult.EnterRoomUserItem?) {
        // A null user changes nothing; it does not reset the seat.
        if (user != null) {
            this.seatUser = user
            hasUser = true
            //bindName
            AppLifecycleDataStore.bindPlainName(nameView, user.id, user.name)
            //bindSingleHeadImage
            if (!TextUtils.isEmpty(user.avatar)) {
                val context = rootView.context
                val style = style
                PicassoUtils.loadCircleCallback(context, user.avatar, R.mipmap.default_head, headView.getRealHeadImage(), callback)
            } else {
                val style = style
                headView.setImageResource(R.mipmap.default_head)
            }
            nameView.clearNameEffect()


            //bindNameInfo
            nameView.handleVipInfo(seatUser?.vipInfo, Color.parseColor("#ffffff"))

            //bindNameEffect
            nameView.setNameEffect(seatUser?.name_effect)
            //bindHeadInfo
            headView.setHeadDecorate(seatUser?.avatar_box)
            val clientUpSeatDecor = seatUser?.clientUpSeatDecor
            // The single up-seat animation takes priority over the suit animation; at most one of
            // them is started.
            if (!TextUtils.isEmpty(clientUpSeatDecor)) {
                headView.setUpSeatAnim(seatUser?.clientUpSeatDecor)
            } else {
                if (!TextUtils.isEmpty(seatUser?.clientUpSeatDecorSuit)) {
                    headView.setUpSeatHeadAnim(seatUser?.clientUpSeatDecorSuit)
                }
            }

            //bindRoomHeadDecor
            headView.setRoomHeadDecorate(seatUser?.owner_effect ?: null, isHostSeat)
            // Blanking both fields after use means a later bindUser with the same item object does
            // not replay the animation.
            seatUser?.clientUpSeatDecor = ""
            seatUser?.clientUpSeatDecorSuit = ""
            //bindBanFlag
            val isSeatMuteVoice = roomContext.isVoiceMuted(getRoomSeatIndex())
            // The ban tag shows if either the voice or the seat is muted.
            val isBanMic = isSeatMuteVoice || roomContext.isSeatMuted(getRoomSeatIndex())
            setBanMicTagVisible(isBanMic)
            updateRoleTag(user.audio_role)
            // This runs last because updatePkButton requires hasUser, which is set at the top of
            // this method.
            updatePkButton()
        }
    }

    fun updateRoleTag(role: Int) {
        val tag = roleText
        // Seat 0 never shows a role tag. Role 1 shows the guest style, role 2 or higher shows the
        // admin style, and any other value hides the tag. roleText may be absent, but the border
        // styling still applies.
        if (seatIndex == 0) {
            headView.setBorderWidth(0)
            tag?.setVisibility(View.GONE)
        } else if (role == 1) {
            tag?.setVisibility(View.VISIBLE)
            headView.setBorderWidth(5)
            headView.setBorderColor(Color.parseColor("#ffe083"))
            tag?.setTextColor(Color.parseColor("#7C4100"))
            tag?.setText(R.string.room_guest)
            tag?.setBackgroundResource(R.mipmap.ico_voice_guest)
        } else if (role >= 2) {
            tag?.setVisibility(View.VISIBLE)
            headView.setBorderWidth(5)
            headView.setBorderColor(Color.parseColor("#ce98ff"))
            tag?.setTextColor(Color.parseColor("#5400B6"))
            tag?.setText(R.string.str_voice_room_setting_admin_1)
            tag?.setBackgroundResource(R.mipmap.ico_voice_admin)
        } else {
            headView.setBorderWidth(0)
            tag?.setVisibility(View.GONE)
        }
    }
}
