/*
 * Drives one seat of the whisper room. The seat index picks that seat's head, name, sex, animation
 * and grade views by resource name. restore compares the seat's user with the one the room context
 * reports and switches the seat between empty, waiting and occupied. An occupied seat shows the
 * real name and avatar while the context's isWhisperActive is true, and otherwise a fixed
 * placeholder name and a blurred avatar. Star grades come from the user item or, when unknown,
 * from WhisperRoomApiManager.getStar, whose answer is applied on the UI thread only if the seat
 * still holds the same user.
 */
package cybemex.project.whisperroom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.R
import com.garteria.GarteRia
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.nornedex.AvatarBox
import com.mirezo.action.Destroyable
import java.security.MessageDigest
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.engine.context.IWhisperRoomContext
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoSimplification
import cybemex.project.common.view.GradeView
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.VipNameView

/**
 * mPosition chooses both the member_<n>_ view ids and the user index asked of the context in
 * restore.
 */
class WhisperRoomMember(var mContext: IWhisperRoomContext, contentView: View, var mPosition: Int) : Destroyable {

    private lateinit var mHead: HeadDecorView
    private lateinit var mName: VipNameView
    private lateinit var mSex: View
    private lateinit var mAnimView: ImageView
    private lateinit var mMatchAnim: AnimationDrawable
    private lateinit var mStar: GradeView

    /**
     * The user on this seat; null means the seat is empty or waiting, and restore compares it by
     * id.
     */
    private var mUser: EnterRoomResult.EnterRoomUserItem? = null
    /**
     * Set when a star request starts; only turnIntoEmpty or a failed request clears it, so no
     * further request starts until then.
     */
    private var mRequest = false

    init {
        try {
            // Ids are read by reflection on R.id, so the layout must define member_<n>_head,
            // _name, _sex, _anim and _grade; e.g. position 2 reads member_2_head. A missing field
            // throws, the catch below only prints it, and the lateinit views stay unset.
            val headID = R.id::class.java.getField("member_${mPosition}_head").getInt(null)
            val nameID = R.id::class.java.getField("member_${mPosition}_name").getInt(null)
            val sexID = R.id::class.java.getField("member_${mPosition}_sex").getInt(null)
            val animID = R.id::class.java.getField("member_${mPosition}_anim").getInt(null)
            val starID = R.id::class.java.getField("member_${mPosition}_grade").getInt(null)

            mHead = contentView.findViewById(headID)
            mName = contentView.findViewById(nameID)
            mSex = contentView.findViewById(sexID)
            mAnimView = contentView.findViewById(animID)
            // One AnimationDrawable per seat, shared by showAnim and hideAnim.
            mMatchAnim = ContextCompat.getDrawable(contentView.context,
                R.drawable.drawable_whisper_anim_matching) as AnimationDrawable

            //init Star
            mStar = contentView.findViewById(starID)

            mHead.setOnClickListener {
                val user = mUser
                // The profile opens only while identities are open and the seat holds a user;
                // mUser is read at click time, not at setup.
                if (mContext.isWhisperActive) {
                    if (user != null) {
                        PersonalInfoActivity.LaunchWithUserInfo(contentView.context,
                            UserInfoSimplification(user))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the animation as well as hiding it, so it does not keep running while invisible.
     */
    private fun hideAnim() {
        mAnimView.visibility = View.GONE
        if (mMatchAnim.isRunning) {
            mMatchAnim.stop()
        }
    }

    private fun hideName() {
        mName.setText(R.string.string_whisper_not_open_identity_name)
        mName.clearNameEffect()
        mName.setTextColor(Color.parseColor("#ffffff"))
    }

    private fun hideStar() {
        // A grade of -1 hides the stars, not editable and with no number.
        mStar.setGrade(-1f, false, false)
    }

    private fun showAnim() {
        mAnimView.visibility = View.VISIBLE
        mAnimView.setImageDrawable(mMatchAnim)
        if (mMatchAnim.isRunning.not()) {
            mMatchAnim.start()
        }
    }

    /**
     * Hidden-identity look: placeholder name, real sex, the privacy box decoration and a blurred
     * avatar.
     */
    private fun showMemberInHideIdentity() {
        val user = mUser ?: return
        //namePart
        hideName()
        //sexpart
        showSex(user.sex)
        //headDecorate
        val avatarBox = AvatarBox().also {
            // The decoration type comes from privacy_box, not the user's avatar_box; it is null
            // when privacy_box is null.
            it.avatar_box_type = user.privacy_box?.type
        }
        mHead.setHeadDecorate(avatarBox)
        try {
            val url = user.avatar
            // A null or blank url loads the default head and returns before the blur transform is
            // built.
            if (url.isNullOrBlank()) {
                Glide.with(mHead.realHeadImage.context).load(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(mHead.realHeadImage)
                return
            }

            Glide.with(mHead.realHeadImage.context)
                .load(url)
                .transform(object : Transformation<Bitmap> {
                    override fun transform(
                        context: Context,
                        resource: Resource<Bitmap>,
                        outWidth: Int,
                        outHeight: Int
                    ): Resource<Bitmap> {
                        var finalOut: Resource<Bitmap>? = null
                        var newOut: Bitmap? = null
                        // If blurring throws, both locals stay null and the original resource is
                        // returned, so the avatar still shows, unblurred.
                        try {
                            newOut = GarteRia.blurBitmap(30, resource.get())
                            finalOut = BitmapResource(newOut, Glide.get(context).bitmapPool)
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                        }
                        if (newOut != null || finalOut != null) {
                            return finalOut!!
                        } else {
                            return resource
                        }
                    }

                    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                        TODO("Not yet implemented")
                    }

                })
            .into(mHead.realHeadImage)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Open-identity look: real name with VIP info and name effect, sex, and the user's own avatar
     * box.
     */
    private fun showMemberInOpenIdentity() {
        val user = mUser ?: return
        showName()
        showSex(user.sex)
        mHead.setHeadDecorate(user.avatar_box)
        try {
            val url = user.avatar
            if (url.isNullOrBlank()) {
                Glide.with(mHead.realHeadImage.context).load(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(mHead.realHeadImage)
                return
            }
            Glide.with(mHead.realHeadImage.context).load(url).placeholder(R.mipmap.default_head).into(mHead.realHeadImage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the previous effect before applying the current user's VIP info and name effect; a
     * null user shows an empty name.
     */
    private fun showName() {
        val memberName = mUser?.let {
            it.name
        } ?: ""
        mName.setText(memberName)
        mName.clearNameEffect()
        mName.handleVipInfo(mUser?.vipInfo)
        mName.setNameEffect(mUser?.name_effect)
    }

    /**
     * 1 shows the male icon, -1 hides the view, and any other value, 0 included, shows the female
     * icon.
     */
    private fun showSex(sex: Int) {
        when (sex) {
            1 -> {
                mSex.visibility = View.VISIBLE
                mSex.setBackgroundResource(R.mipmap.ic_male)
            }
            -1 -> {
                mSex.visibility = View.GONE
            }
            else -> {
                mSex.visibility = View.VISIBLE
                mSex.setBackgroundResource(R.mipmap.ic_female)
            }
        }
    }

    /**
     * Drawn not editable and with no number, as in hideStar.
     */
    private fun showStar(star: Float) {
        mStar.setGrade(star, false, false)
    }

    /**
     * Only the animation needs stopping.
     */
    override fun destroy() {
        hideAnim()
    }

    /**
     * Screen position of the head view's top-left corner in pixels.
     */
    fun getLocation(): PointF {
        var array = IntArray(2)
        mHead.getLocationOnScreen(array)
        return PointF(array[0].toFloat(), array[1].toFloat())
    }

    /**
     * Brings the seat in line with the context's user at mPosition; only a departure also notifies
     * the context through onWhisperUpdate.
     */
    fun restore() {
        val user = mContext.getEnterUserAt(mPosition)
        if (mUser == null && user == null) {
            return
        }
        if (mUser == null && user != null) {
            //turnIntoMember
            turnIntoMember(user)
            return
        }
        if (mUser != null && user != null) {
            // The same id means the seat already shows this user, so nothing is redrawn and the
            // old mUser is kept even if the new item differs.
            if (TextUtils.equals(mUser!!.id, user.id)) {
                return
            } else {
                // Emptying first clears mRequest, so the new user's star can be requested.
                turnIntoEmpty()
                turnIntoMember(user)
            }
        }
        if (mUser != null && user == null) {
            turnIntoWaiting()
            mContext.onWhisperUpdate()
        }
    }

    /**
     * Resets the seat to the add-slot look; the name color is left as it was.
     */
    fun turnIntoEmpty() {
        mUser = null
        mName.text = ""
        mHead.clearHeadDecorate()
        mHead.realHeadImage.setImageResource(R.mipmap.ico_voice_add)
        mSex.visibility = View.GONE
        hideStar()
        mRequest = false
    }

    /**
     * Only redraws the current user; turnIntoMember picks open or hidden from isWhisperActive, not
     * from which turnInto method was called. A null mUser does nothing.
     */
    fun turnIntoHideIdentity() {
        turnIntoMember(mUser)
    }

    fun turnIntoMember(user: EnterRoomResult.EnterRoomUserItem?) {
        if (user == null) {
            return
        }
        mUser = user
        hideAnim()
        if (mContext.isWhisperActive) {
            showMemberInOpenIdentity()
        } else {
            showMemberInHideIdentity()
        }
        // 查星
        var id = mUser?.id
        // A userStartClient of -1 marks an unknown grade, and a null mUser counts as -1. Example:
        // a user at -1 with mRequest false starts one request; a second call before the answer
        // takes the else branch and shows grade -1, which hides the stars.
        if ((mUser?.userStartClient ?: -1f) == -1f && !mRequest) {
            mRequest = true
            // The id is captured now so applyStarScore can tell whether the answer still belongs
            // to this seat's user.
            WhisperRoomApiManager.getStar(id) { star, e ->
                mContext.runOnUiThread {
                    applyStarScore(id, this@WhisperRoomMember, e, star)
                }
            }
        } else {
            showStar(mUser?.userStartClient ?: 0f)
        }

    }

    /**
     * Same redraw as turnIntoHideIdentity.
     */
    fun turnIntoOpenIdentity() {
        turnIntoMember(mUser)
    }

    /**
     * Empties the seat, then shows the waiting text and starts the matching animation.
     */
    fun turnIntoWaiting() {
        turnIntoEmpty()
        mName.setText(R.string.string_whisper_member_waiting)
        mName.clearNameEffect()
        mName.setTextColor(Color.parseColor("#ffffff"))
        this.showAnim()
    }

    /**
     * Size of the head view, 0 until it has been laid out.
     */
    fun getHeight(): Int {
        return mHead.height
    }

    fun getWidth(): Int {
        return mHead.width
    }

    companion object {
        /** The seat user's star grade arrived. */
        @JvmStatic
        fun applyStarScore(id: String?, member: WhisperRoomMember, e: Exception?, star: Double?) {
            with(member) {
                val current = mUser
                // ignore results for a user who has left this seat meanwhile
                if (TextUtils.equals(id, current?.id)) {
                    // On error the grade goes back to -1 and mRequest is cleared, so the next
                    // turnIntoMember asks again; nothing is redrawn.
                    if (e != null) {
                        //server error
                        mUser?.let {
                            it.userStartClient = -1f
                        }
                        mRequest = false
                    } else {
                        mUser?.let {
                            // Stored on the user item, so later redraws of the same user reuse
                            // this grade without another request.
                            it.userStartClient = (star as Double).toFloat()
                        }
                        //show star
                        showStar(mUser?.userStartClient ?: 0f)
                    }
                }
            }
        }
    }
}
