/*
 * Binds one online user to a row: avatar, VIP-styled name, and moderator buttons chosen from the
 * local user's role and the target's seat. The master sees kick on non-master users, plus
 * down-seat if the target is seated or block if not. An admin sees kick on non-master users other
 * than itself, plus down-seat if the target is seated, and never block. Everyone else sees no
 * buttons, and each press goes through the shared AnonymousSender.
 */
package cybemex.project.voice.component

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.VipNameView
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.AnonymousSceneUserDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

/**
 * 在线用户 ViewHolder
 */
internal class ViewHolder(val contentView: View, val mSender: AnonymousSender) : RecyclerView.ViewHolder(contentView) {

    /**
     * Read by the row click listener when it opens the dialog, so the dialog gets the user last
     * bound to this recycled holder.
     */
    private var mUser: EnterRoomResult.EnterRoomUserItem? = null
    private val mHead: ImageView = contentView.findViewById(R.id.member_icon)
    private val mName: VipNameView = contentView.findViewById(R.id.member_name)
    private val mSetSide: TextView = contentView.findViewById(R.id.member_action)
    private val mKick: TextView = contentView.findViewById(R.id.member_kickout)
    private val mBlock: TextView = contentView.findViewById(R.id.member_block)

    fun bindUser(user: EnterRoomResult.EnterRoomUserItem?) {
        this.mUser = user
        if (user != null) {
            PicassoUtils.loadSizedWithPlaceholder(mHead.context, user.avatar, mHead, 150, 150, R.mipmap.default_head)
            mName.text = user.name
            // Resets the name effect left by the previously bound user before this user's vip info
            // and name effect are applied.
            mName.clearNameEffect()
            mName.handleVipInfo(user.vipInfo)
            mName.setNameEffect(user.name_effect)
            // A row tap opens the user dialog only in rooms that are not purely anonymous.
            if (VoiceRoomDataSourceManager.getInstance().isPureAnonymousRoom() == false) {
                contentView.setOnClickListener {
                    AnonymousSceneUserDialog(contentView.context, mSender, mUser, user.id).show()
                }
            }
            // Master branch: taken when the local user is master and the target's position is not
            // the master position.
            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() && VoiceRoomDataSourceManager.getInstance().isMaster(user.position) == false) {
                mKick.visibility = View.VISIBLE
                mKick.setOnClickListener {
                    // A room owner in a purchased room cannot be kicked; the press shows a toast
                    // and sends nothing.
                    if (TextUtils.equals(user.id, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased()) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner))
                        return@setOnClickListener
                    }
                    mSender.kickOut(user.position)
                }
                // 判断是否上麦
                if (VoiceRoomDataSourceManager.getInstance().isUpSeat(user.position)) {
                    // A seated target gets down-seat and no block; an unseated target gets block
                    // and no down-seat.
                    mSetSide.visibility = View.VISIBLE
                    mSetSide.setOnClickListener {
                        mSender.downSeat(user.position, null, null)
                    }
                    mBlock.visibility = View.GONE
                } else {
                    mBlock.visibility = View.VISIBLE
                    mBlock.setOnClickListener {
                        // The same purchased-owner guard as kick, checked before the user id is
                        // passed to addBlack.
                        if (TextUtils.equals(user.id, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased()) {
                            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner))
                            return@setOnClickListener
                        }
                        mSender.addBlack(user.id)
                    }
                    mSetSide.visibility = View.GONE
                }
            } else {
                // Admin branch: it also skips the admin's own position through isSelfPosition,
                // which the master branch does not check.
                if (VoiceRoomDataSourceManager.getInstance().selfIsAdmin() && VoiceRoomDataSourceManager.getInstance().isMaster(user.position) == false &&
                        VoiceRoomDataSourceManager.getInstance().isSelfPosition(user.position) == false) {
                    mKick.visibility = View.VISIBLE
                    mKick.setOnClickListener {
                        if (TextUtils.equals(user.id, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased()) {
                            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner))
                            return@setOnClickListener
                        }
                        mSender.kickOut(user.position)
                    }
                    if (VoiceRoomDataSourceManager.getInstance().isUpSeat(user.position)) {
                        mSetSide.visibility = View.VISIBLE
                        mSetSide.setOnClickListener {
                            mSender.downSeat(user.position, null, null)
                        }
                        mBlock.visibility = View.GONE
                    } else {
                        // An admin never gets the block button, whether the target is seated or
                        // not.
                        mBlock.visibility = View.GONE
                        mSetSide.visibility = View.GONE
                    }
                } else {
                    // Neither the master nor a qualifying admin, so all three action buttons are
                    // hidden.
                    mBlock.visibility = View.GONE
                    mSetSide.visibility = View.GONE
                    mKick.visibility = View.GONE
                }
            }
        }
    }
}
