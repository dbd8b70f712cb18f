/*
 * Draws one player's head in a tournament bracket table. The isBounty styled attribute picks one
 * of two layouts and also picks the branch taken in the result and mask helpers. A position setter
 * chooses the background, eye icon and status-text colour for the slot. A bind method takes a user
 * id and fills the avatar, result label and mask. The click-state methods read the bean's status
 * and, for OVER, bind the head again with the bean's winner. Colours applied by a position setter
 * can later be replaced by the text colours set in updateResultState.
 */
package cybemex.project.hig.sud.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.R
import com.garteria.PicassoUtils

import de.hdodenhof.circleimageview.CircleImageView

import cybemex.project.common.model.GiftHistoryResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.context.BountyRoomContext
import cybemex.project.hig.bounty.manager.bean.RecordBean
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import cybemex.project.hig.sud.context.SudRoomContext

import unnamed.ArgClickListener
import unnamed.ClickDispatcher4
import unnamed.SwitchClickListener

class PeopleWarView : FrameLayout {

    // Table status values
    val INIT = 0
    val START = 1
    val OVER = 2

    /**
     * These hold the slot's current palette. The defaults match the palette that setPostiton uses
     * for its first group of positions. A position outside the handled ranges keeps the previous
     * values, which are then applied again.
     */
    private var headBackgroundRes = R.drawable.bg_eight_peopler_head
    private var headEyeRes = R.drawable.ic_head_eye_set
    private var headColorRes = R.color.color_8363DB

    /**
     * Read once in the constructor and never changed. It picks the inflated layout, makes
     * updateTableStatusIcon return early, and makes updateResultState drive the mask instead of
     * the status text.
     */
    private val bounty: Boolean
    /**
     * These are nullable because findViewById looks them up in whichever layout was inflated, so
     * every use goes through safe calls.
     */
    private val headImage: CircleImageView?
    private val headMask: ImageView?
    private val statusText: TextView?
    private val eyeImage: ImageView?

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.EightPeopleWarView)
        bounty = array.getBoolean(R.styleable.EightPeopleWarView_isBounty, false)
        array.recycle()

        if (bounty) {
            View.inflate(context, R.layout.layout_bounty_peopler_head, this)
        } else {
            View.inflate(context, R.layout.layout_eight_peopler_head, this)
        }

        headImage = findViewById(R.id.user_head_circle_image)
        headMask = findViewById(R.id.liv_head_masked)
        statusText = findViewById(R.id.ltv_undetermined)
        eyeImage = findViewById(R.id.liv_head_eye)
    }

    /**
     * Sorts slots 0..14 into palettes. For example, position 3 gives the _ff background with
     * colour FF3CF4, and position 1 gives the _45 background with colour 45C4FF. Position 7 also
     * hides the status text. Any other value leaves the fields as they were but still re-applies
     * them.
     */
    fun setPostiton(position: Int) {

        when (position) {
            0, 2, 5, 6, 10, 11, 13, 14 -> {
                headBackgroundRes = R.drawable.bg_eight_peopler_head
                headColorRes = R.color.color_8363DB
                headEyeRes = R.drawable.ic_head_eye_set
            }
            3, 8 -> {
                headBackgroundRes = R.drawable.bg_eight_peopler_head_ff
                headColorRes = R.color.color_FF3CF4
                headEyeRes = R.drawable.ic_head_eye_set
            }
            1, 4, 9, 12 -> {
                headBackgroundRes = R.drawable.bg_eight_peopler_head_45
                headColorRes = R.color.color_45C4FF
                headEyeRes = R.drawable.ic_head_eye_set
            }

            7 -> {
                headBackgroundRes = R.drawable.bg_eight_peopler_head_96
                headColorRes = R.color.color_FF3CF4
                headEyeRes = R.drawable.ic_head_eye_set_7
                statusText?.visibility = View.GONE
            }
            else -> {
            }

        }

        headImage?.setBackgroundResource(headBackgroundRes)
        eyeImage?.setImageResource(headEyeRes)
        statusText?.setTextColor(ContextCompat.getColor(context, headColorRes))

    }

    /**
     * Slot 7 gets its own background, and every other slot in 0..14 gets the bounty head
     * background. Out-of-range positions keep the earlier resources. The status text is hidden in
     * every case, and the text colour is not applied.
     */
    fun setBountyPostiton(position: Int) {
        if (position == 7) {
            headBackgroundRes = R.drawable.bg_eight_peopler_head_96
            headColorRes = R.color.color_FF3CF4
            headEyeRes = R.drawable.ic_bounty_head_eye_set
        } else if (position in 0..14) {
            headBackgroundRes = R.drawable.ic_bounty_eight_peopler_head
            headColorRes = R.color.color_8363DB
            headEyeRes = R.drawable.ic_bounty_head_eye_set
        }

        headImage?.setBackgroundResource(headBackgroundRes)
        eyeImage?.setImageResource(headEyeRes)
        statusText?.visibility = View.GONE
    }


    /**
     * A null or empty id clears the head, the literal "empty" means a bye, and any other id is
     * treated as a real player.
     */
    fun bindPlayerFromList(list: ArrayList<RecordBean.UserInfos>?, userId: String?, bean: TableInfoChampionshipsBean) {
        // Forces the table to OVER before the helpers below run. The caller's bean is changed in
        // place, so the status is also changed for anyone else holding it.
        bean.status = OVER
        if (TextUtils.isEmpty(userId)) {
            setUserHeadImageResource(R.color.color_00000000)
        } else if (TextUtils.equals(userId, "empty")) {
            headImage?.setImageResource(R.color.color_00000000)
            showByeState()
        } else {

            updateResultState(userId, bean)

            // The avatar URL comes from the list entry whose id matches. If several match, the
            // last one wins. With no match or a null list, the empty URL is passed to the loader
            // together with the default_head placeholder.
            userId?.let {
                var userImageUrl = ""
                list?.forEach {
                    if (TextUtils.equals(userId, it.id)) {
                        userImageUrl = it.image
                    }

                }

                PicassoUtils.loadThumbnail(headImage?.context, userImageUrl, headImage, R.mipmap.default_head)
            }
        }

        // Runs for all three id cases, so the mask is always recomputed after binding.
        updateTableStatusIcon(userId,bean)
    }

    /**
     * Follows the same flow as bindPlayerFromList, except that avatars come from gift-history
     * items.
     */
    fun bindPlayerFromGiftList(list: ArrayList<GiftHistoryResult.GiftHistoryUserDataItem>?, userId: String?, bean: TableInfoChampionshipsBean) {
        // As in bindPlayerFromList, this sets the caller's bean to OVER in place before the
        // helpers run.
        bean.status = OVER
        if (TextUtils.isEmpty(userId)) {
            setUserHeadImageResource(R.color.color_00000000)
        } else if (TextUtils.equals(userId, "empty")) {
            headImage?.setImageResource(R.color.color_00000000)
            showByeState()
        } else {

            updateResultState(userId, bean)

            userId?.let {
                var userImageUrl = ""
                list?.forEach {
                    if (TextUtils.equals(userId, it.id)) {
                        userImageUrl = it.image
                    }

                }

                PicassoUtils.loadThumbnail(headImage?.context, userImageUrl, headImage, R.mipmap.default_head)
            }
        }

        updateTableStatusIcon(userId,bean)
    }

    /**
     * The no-op listener replaces any handler from an earlier bind, so a reused view does not act
     * for a previous player. A real listener is attached only for a real id. Unlike the list
     * binders, this does not change bean.status.
     */
    fun bindSudPlayer(sudRoomContext: SudRoomContext, userId: String?, bean: TableInfoChampionshipsBean) {
        headImage?.setOnClickListener { }

        if (TextUtils.isEmpty(userId)) {
            setUserHeadImageResource(R.color.color_00000000)
        } else if (TextUtils.equals(userId, "empty")) {
            headImage?.setImageResource(R.color.color_00000000)
            showByeState()
        } else {

            updateResultState(userId, bean)

            userId?.let {
                // If the user is not found, userInfo is null and a null avatar goes to the loader,
                // which falls back to its placeholder.
                val userInfo = sudRoomContext.findEnterUserById(userId)

                PicassoUtils.loadThumbnail(headImage?.context, userInfo?.avatar, headImage, R.mipmap.default_head)
                headImage?.setOnClickListener(SwitchClickListener(sudRoomContext, 13, userId, this))
            }
        }

        updateTableStatusIcon(userId,bean)
    }

    /**
     * The result or mask update runs only when isOver is true. bindBountyClickState passes false,
     * so rebinding the winner there leaves the mask as it was.
     */
    fun bindBountyPlayer(sudRoomContext: BountyRoomContext, userId: String?, bean: TableInfoChampionshipsBean, isOver: Boolean) {
        headImage?.setOnClickListener { }
        if (TextUtils.isEmpty(userId)) {
            setUserHeadImageResource(R.color.color_00000000)
        } else if (TextUtils.equals(userId, "empty")) {
            headImage?.setImageResource(R.color.color_00000000)
            showByeState()
        } else {

            if (isOver) {
                updateResultState(userId, bean)
            }

            userId?.let {
                val userInfo = sudRoomContext.findEnterUserById(userId)

                PicassoUtils.loadThumbnail(headImage?.context, userInfo?.avatar, headImage, R.mipmap.default_head)
                headImage?.setOnClickListener(SwitchClickListener(sudRoomContext, 14, userId, this))
            }
        }

        updateTableStatusIcon(userId,bean)
    }

    /**
     * At START the eye is shown with a click handler. At OVER the eye is hidden and the head is
     * bound again with bean.winner. Any other status just hides the eye. In the hidden cases a
     * no-op listener replaces the earlier one.
     */
    fun bindSudClickState(bean: TableInfoChampionshipsBean, context: SudRoomContext) {
        if (bean.status == START) {
            eyeImage?.visibility = View.VISIBLE
            eyeImage?.setOnClickListener(ClickDispatcher4(29, context, bean))
        } else if (bean.status == OVER) {
            eyeImage?.visibility = View.GONE
            eyeImage?.setOnClickListener { }
            bindSudPlayer(context, bean.winner, bean)
        } else {
            eyeImage?.visibility = View.GONE
            eyeImage?.setOnClickListener { }
        }
    }

    /**
     * Has the same structure as bindSudClickState, using the bounty context, ArgClickListener and
     * bindBountyPlayer.
     */
    fun bindBountyClickState(bean: TableInfoChampionshipsBean, context: BountyRoomContext) {
        if (bean.status == START) {
            eyeImage?.visibility = View.VISIBLE
            eyeImage?.setOnClickListener(ArgClickListener(0, context, bean))
        } else if (bean.status == OVER) {
            eyeImage?.visibility = View.GONE
            eyeImage?.setOnClickListener { }
            bindBountyPlayer(context, bean.winner, bean, false)
        } else if (bean.status == INIT) {
            eyeImage?.visibility = View.GONE
            eyeImage?.setOnClickListener { }
        } else {
            eyeImage?.visibility = View.GONE
            eyeImage?.setOnClickListener { }
        }
    }

    /**
     * In bounty mode the mask belongs to updateResultState, so this returns without touching it.
     */
    private fun updateTableStatusIcon(userId: String?,bean: TableInfoChampionshipsBean) {
        if(bounty){
            return
        }
        // In the non-bounty layout the mask is shown only for the "empty" bye id and hidden for
        // every other id.
        if (TextUtils.equals(userId, "empty")) {
            headMask?.visibility = View.VISIBLE
        } else {
            if (!TextUtils.equals(bean.winner, userId) && bean.status == OVER) {
                headMask?.visibility = View.GONE
            } else {
                headMask?.visibility = View.GONE
            }
        }
    }

    /**
     * The first matching branch wins. win_type 1 and 2 label only non-winners. Types 4 and 6 label
     * everyone. Type 3 labels anyone other than a real winner, and everyone when the winner is
     * "empty". For example, with win_type 1 and winner "a", user "b" shows the out label, while
     * user "a" matches no branch and the text is hidden.
     */
    private fun updateResultState(userId: String?, bean: TableInfoChampionshipsBean) {
        if (!bounty) {
            if (bean.win_type == 1 && !TextUtils.equals(userId, bean.winner)) {
                statusText?.visibility = View.VISIBLE
                statusText?.text = MessageUtils.getString(R.string.str_sud_out)
                // This fixed colour replaces the slot colour that setPostiton put on the text.
                statusText?.setTextColor(Color.parseColor("#CBB8FF"))
                statusText?.setBackgroundResource(R.drawable.ic_head_out)
            } else if (bean.win_type == 2 && !TextUtils.equals(userId, bean.winner)) {
                statusText?.visibility = View.VISIBLE
                statusText?.text = MessageUtils.getString(R.string.str_sud_abstention)
                statusText?.setTextColor(Color.WHITE)
                statusText?.setBackgroundResource(R.drawable.bg_eight_peopler_head_00)
            } else if (bean.win_type == 4) {
                statusText?.visibility = View.VISIBLE
                statusText?.text = MessageUtils.getString(R.string.str_sud_timeout)
                statusText?.setTextColor(Color.parseColor("#CBB8FF"))
                statusText?.setBackgroundResource(R.drawable.ic_head_out)
            } else if (bean.win_type == 6) {
                statusText?.visibility = View.VISIBLE
                statusText?.text = MessageUtils.getString(R.string.str_sud_abstention)
                statusText?.setTextColor(Color.WHITE)
                statusText?.setBackgroundResource(R.drawable.bg_eight_peopler_head_00)
            } else if (bean.win_type == 3 && !TextUtils.equals(bean.winner, "empty") && !TextUtils.equals(bean.winner, userId)) {
                statusText?.visibility = View.VISIBLE
                statusText?.text = MessageUtils.getString(R.string.str_sud_abstention)
                statusText?.setTextColor(Color.WHITE)
                statusText?.setBackgroundResource(R.drawable.bg_eight_peopler_head_00)
            } else if (bean.win_type == 3 && TextUtils.equals(bean.winner, "empty")) {
                statusText?.visibility = View.VISIBLE
                statusText?.text = MessageUtils.getString(R.string.str_sud_abstention)
                statusText?.setTextColor(Color.WHITE)
                statusText?.setBackgroundResource(R.drawable.bg_eight_peopler_head_00)
            } else {
                statusText?.visibility = View.GONE
            }
        } else {
            // Masked once the leading score reaches half the game's target and this player is not the winner
            val maxScore = if (bean.pk_score[0] > bean.pk_score[1]) bean.pk_score[0] else bean.pk_score[1]
            if (maxScore * 2 >= bean.gameStatus && !TextUtils.equals(userId, bean.winner)) {
                headMask?.visibility = View.VISIBLE
            } else {
                headMask?.visibility = View.GONE
            }
        }
    }

    private fun setUserHeadImageResource(resId: Int) {
        headImage?.setImageResource(resId)
    }

    /**
     * Only the text and colour are set here. The background stays whatever an earlier
     * updateResultState call left.
     */
    private fun showByeState() {
        statusText?.visibility = View.VISIBLE
        statusText?.text = MessageUtils.getString(R.string.str_sud_bye)
        statusText?.setTextColor(Color.WHITE)
    }
}
