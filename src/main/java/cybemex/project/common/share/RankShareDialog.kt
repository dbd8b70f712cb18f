/*
 * Shows a full-screen ranking card for one user, with a close button and share buttons. The init
 * block inflates the layout, binds each view, hides the WhatsApp button and fills the avatar, name
 * and rank lines from the payload. It dismisses at once when the payload is null. initRank picks
 * the wording from the first true flag in the payload, and likeAble shows or hides the like count
 * to match. Share clicks go to the ShareListener given by setShareListener, and the close button
 * dismisses the dialog and then runs the dismiss listener.
 */
package cybemex.project.common.share

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.UIAdapterRemark
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils

/**
 * Open so subclasses can override initRank and likeAble; initRank is called from init, so an
 * override runs before the subclass's own properties are initialized.
 */
open class RankShareDialog(context: Context, payload: RankSharePayload?) : SafeDialog(context, R.style.DarkDialogAllowDismiss), UIAdapterRemark, View.OnClickListener {

    private lateinit var mDismiss: View
    private lateinit var mUserHead: ImageView
    private lateinit var mUserName: TextView
    private lateinit var mRankList: TextView
    private lateinit var mPopular: TextView
    private lateinit var mLike: TextView
    private lateinit var mLikeIcon: View

    //share view
    private lateinit var shareWeChat: View
    private lateinit var shareWeChatFriend: View
    private lateinit var shareQQ: View
    private lateinit var shareLine: View
    private lateinit var shareFaceBook: View
    private lateinit var shareWhatsApp: View
    /**
     * Runs at most once for each listener set, because the close click clears it after running it.
     */
    private var mDismissListener: Runnable? = null
    private var mShareListener: ShareListener? = null

    init {
        // Must come before the findViewById calls below, which search this content view.
        setContentView(View.inflate(context, R.layout.layout_share_rank_dialog, null))
        //dismiss Button
        mDismiss = findViewById<View>(R.id.id_dialog_close)
        mDismiss.setOnClickListener(this)
        mUserHead = findViewById<ImageView>(R.id.id_rank_user_head)
        mUserName = findViewById<TextView>(R.id.id_rank_user_name)
        mRankList = findViewById<TextView>(R.id.id_rank_list_value)
        mPopular = findViewById<TextView>(R.id.id_rank_popular_value)
        mLike = findViewById<TextView>(R.id.id_rank_like_value)
        mLikeIcon = findViewById<View>(R.id.id_rank_like_value_ico)

        //share view
        shareWeChat = findViewById<View>(R.id.share_wechat)
        shareWeChatFriend = findViewById<View>(R.id.share_wechat_friend)
        shareQQ = findViewById<View>(R.id.share_qq)
        shareLine = findViewById<View>(R.id.share_line)
        shareFaceBook = findViewById<View>(R.id.share_facebook)
        shareWhatsApp = findViewById<View>(R.id.share_whatsapp)
        shareWhatsApp.visibility = View.GONE

        shareWeChat.setOnClickListener(this)
        shareWeChatFriend.setOnClickListener(this)
        shareQQ.setOnClickListener(this)
        shareLine.setOnClickListener(this)
        shareFaceBook.setOnClickListener(this)
        shareWhatsApp.setOnClickListener(this)
        // With a null payload the dialog is dismissed during construction and stays cancelable,
        // and its views keep what the layout defines.
        if (payload == null) {
            dismiss()
        } else {
            PicassoUtils.loadThumbnail(context, payload.image, mUserHead, R.mipmap.default_head)
            mUserName.text = payload.name
            initRank(payload)
            // Fills the window and turns off back-press and outside-touch dismissal, leaving the
            // close button as the user's way to close it.
            resizeDialog(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setCancelable(false)
        }
    }

    /**
     * Only delegates; the dismiss listener runs on the close click, not here.
     */
    override fun dismiss() {
        super.dismiss()
    }


    /**
     * Flags are checked in a fixed order and the first true one wins: a payload with both
     * isTodayPopular and isFamily true gets the today-popular text. An empty rankIndex shows "-"
     * and an empty score shows "0". If no flag is true, the texts keep the layout defaults and the
     * like views are left as they are.
     */
    open fun initRank(rankSharePayload: RankSharePayload) {
        if (rankSharePayload.isTodayPopular) {
            likeAble(false)
            mRankList.text = MessageUtils.getString(R.string.string_rank_total_popular, if (!TextUtils.isEmpty(rankSharePayload.rankIndex)) rankSharePayload.rankIndex else "-")
            mPopular.text = MessageUtils.getString(R.string.string_rank_total_popular_value, if (!TextUtils.isEmpty(rankSharePayload.rankScore)) rankSharePayload.rankScore else "0")
            return
        }
        if (rankSharePayload.isLastWeekPopular) {
            likeAble(false)
            mRankList.text = MessageUtils.getString(R.string.string_rank_popular_lastweek, if (!TextUtils.isEmpty(rankSharePayload.rankIndex)) rankSharePayload.rankIndex else "-")
            mPopular.text = MessageUtils.getString(R.string.string_rank_popular_lastweek_value, if (!TextUtils.isEmpty(rankSharePayload.rankScore)) rankSharePayload.rankScore else "0")
            return
        }
        //家族的数据用ShareHelper 格式化
        if (rankSharePayload.isFamily) {
            likeAble(false)
            mRankList.text = MessageUtils.getString(R.string.string_rank_family, if (!TextUtils.isEmpty(rankSharePayload.rankIndex)) rankSharePayload.rankIndex else "-")
            mPopular.text = ShareHelper.formatFamilyValue(rankSharePayload.rankScore)
            return
        }
        if (rankSharePayload.isTotalPopular) {
            likeAble(false)
            mRankList.text = MessageUtils.getString(R.string.string_rank_total_popular, if (!TextUtils.isEmpty(rankSharePayload.rankIndex)) rankSharePayload.rankIndex else "-")
            mPopular.text = MessageUtils.getString(R.string.string_rank_total_popular_value, if (!TextUtils.isEmpty(rankSharePayload.rankScore)) rankSharePayload.rankScore else "0")
            return
        }
        // The three owner cases show the like count and format the score with the family value
        // string.
        if (rankSharePayload.isOwnerYesterDay) {
            likeAble(true)
            mRankList.text = MessageUtils.getString(R.string.string_rank_room_master_yesterday, if (!TextUtils.isEmpty(rankSharePayload.rankIndex)) rankSharePayload.rankIndex else "-")
            mPopular.text = ShareHelper.formatFamilyValue(rankSharePayload.rankScore)
            mLike.text = ShareHelper.formatLikeValue(rankSharePayload.rankLove)
            return
        }
        if (rankSharePayload.isOwnerLastWeek) {
            likeAble(true)
            mRankList.text = MessageUtils.getString(R.string.string_rank_room_master_lastweek, if (!TextUtils.isEmpty(rankSharePayload.rankIndex)) rankSharePayload.rankIndex else "-")
            mPopular.text = ShareHelper.formatFamilyValue(rankSharePayload.rankScore)
            mLike.text = ShareHelper.formatLikeValue(rankSharePayload.rankLove)
            return
        }
        if (rankSharePayload.isOwnerAll) {
            likeAble(true)
            mRankList.text = MessageUtils.getString(R.string.string_rank_room_master_total, if (!TextUtils.isEmpty(rankSharePayload.rankIndex)) rankSharePayload.rankIndex else "-")
            mPopular.text = ShareHelper.formatFamilyValue(rankSharePayload.rankScore)
            mLike.text = ShareHelper.formatLikeValue(rankSharePayload.rankLove)
        }

    }

    /**
     * The icon and the count always change visibility together.
     */
    open fun likeAble(able: Boolean) {
        if (able) {
            mLikeIcon.visibility = View.VISIBLE
            mLike.visibility = View.VISIBLE
        } else {
            mLikeIcon.visibility = View.GONE
            mLike.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        val viewId = view.id
        // Dismisses before running the listener, then clears it so a second close click runs
        // nothing.
        if (viewId == R.id.id_dialog_close) {
            dismiss()
            if (mDismissListener != null) {
                mDismissListener!!.run()
                mDismissListener = null
            }
        } else if (viewId == R.id.share_wechat) {
            // Each share branch does nothing when no share listener is set.
            if (mShareListener != null) {
                mShareListener!!.onShareSuccess()
            }
        } else if (viewId == R.id.share_wechat_friend) {
            if (mShareListener != null) {
                mShareListener!!.onShareDismiss()
            }
        } else if (viewId == R.id.share_qq) {
            if (mShareListener != null) {
                mShareListener!!.onShareError()
            }
        } else if (viewId == R.id.share_line) {
            if (mShareListener != null) {
                mShareListener!!.onShareStart()
            }
        } else if (viewId == R.id.share_facebook) {
            if (mShareListener != null) {
                mShareListener!!.onShareCancel()
            }
        }
    }

    /**
     * Clears only the share listener; the dismiss listener stays set.
     */
    override fun release() {
        mShareListener = null
    }

    fun setDismissListener(dismissListener: Runnable?) {
        mDismissListener = dismissListener
    }

    fun setShareListener(shareListener: ShareListener?) {
        mShareListener = shareListener
    }
}
