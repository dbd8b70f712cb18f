/*
 * Binds a bounded list of room messages to the rows of a RecyclerView, and draws each row in one
 * of four styles chosen by the item's numeric type. The caller must assign context and messageList
 * before the adapter is used, because getItemCount and onCreateViewHolder read them directly.
 * Every row is inflated from the same layout, and MyViewHolder looks up its child views once.
 * onBindViewHolder then shows the sections that fit the type and hides the others. Seat badges
 * come from getVoiceTagResId, which maps a seat number to a mipmap resource by name.
 */
package cybemex.project.spyroom.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.msgdecor.MsgDecorToolKit
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.view.VipNameItemAdapterView
import cybemex.project.spyroom.SpyRoomConfig
import cybemex.project.voice.ds.LimitList
import cybemex.project.voice.manager.GameScoreReflection

class SpyRoomMessageListAdapter : RecyclerView.Adapter<SpyRoomMessageListAdapter.MyViewHolder>() {

    //context
    lateinit var context: Context
    /**
     * Items are stored as Any, but onBindViewHolder casts each one to SystemMessageItem. Any other
     * object in the list throws a ClassCastException when its row is bound.
     */
    lateinit var messageList: LimitList<Any>
    lateinit var recyclerView: RecyclerView

    companion object {
        /**
         * Computed once, when the companion object is initialised, and reused as the same padding
         * on all four sides of every chat bubble.
         */
        val msgPadding = ScreenUtils.dip2px(4f)

        /**
         * Builds the field name voice_tag_N and reads its value from R.mipmap by reflection, so a
         * seat has a badge only if a resource with that exact name exists. Seats outside
         * 1..SpyRoomConfig.maxChair, or in-range seats with no such field, fall back to
         * voice_tag_other. Both reflection exceptions are printed, not rethrown. Example: seat 3
         * returns the id of voice_tag_3, and seat 0 returns voice_tag_other without trying
         * reflection.
         */
        fun getVoiceTagResId(seatNumber: Int): Int {
            if (seatNumber >= 1 && seatNumber <= SpyRoomConfig.maxChair) {
                try {
                    val field = R.mipmap::class.java.getDeclaredField("voice_tag_" + seatNumber)
                    // The field is static, so null is passed as the receiver.
                    return field.getInt(null)
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                }
            }
            return R.mipmap.voice_tag_other
        }
    }

    override fun getItemCount(): Int {
        return messageList.size()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Holders are recycled, so each branch sets the visibility of every section it depends on.
        // A type other than 1, 2, 4 or 5 changes nothing, and the row keeps whatever its previous
        // binding showed.
        val item = messageList.get(position) as SystemMessageItem

        when (item.type) {
            // chat message
            1 -> {
                holder.llSystemTag.visibility = View.GONE
                holder.llScoreTag.visibility = View.GONE
                holder.llSpyMemberTag.visibility = View.GONE
                // A chat row shows the member header and the message bubble, and hides the system,
                // score and spy sections.
                holder.llMemberTag.visibility = View.VISIBLE
                holder.llMsgContainer.visibility = View.VISIBLE
                holder.tvItemMsg.visibility = View.VISIBLE

                // name
                holder.tvItemName.setText(item.name)
                holder.tvItemName.handleVipInfo(item.spyUser?.vipInfo)
                //family icon
                if (!TextUtils.isEmpty(item.groupImage)) {
                    holder.familyIconContainer.visibility = View.VISIBLE
                    holder.familyIconContainer.context

                    PicassoUtils.loadPlaceholderView(holder.familyIcon, item.groupImage, R.mipmap.ico_family_default)
                } else {
                    holder.familyIconContainer.visibility = View.GONE
                }

                //message
                holder.tvItemMsg.text = item.msg
                holder.tvItemMsg.setTextColor(item.color)
                holder.tvItemMsg.setPadding(msgPadding, msgPadding, msgPadding, msgPadding)
                holder.tvItemMsg.setBackgroundResource(R.drawable.bg_msg)
                //position icon
                holder.ivItemPosition.setImageResource(getVoiceTagResId(item.number))

                //exhibition
                if (!TextUtils.isEmpty(item.exhibitionType)) {
                    holder.ivItemGift.visibility = View.VISIBLE
                    EffectsManager.FillGiftImageView(item.exhibitionType, item.exhibitionImage, holder.ivItemGift)
                } else {
                    holder.ivItemGift.visibility = View.GONE
                    var msgEffectType: String? = null
                    if (item.spyUser?.msgDecor != null && item.spyUser?.msgDecor?.message_box_type != null) {
                        msgEffectType = item.spyUser?.msgDecor?.message_box_type
                    }

                    MsgDecorToolKit.loadMsgDecor(holder.tvItemMsg, holder.tvItemMsg,
                            EffectsManager.GetMsgDecorItem(msgEffectType)?.animate)
                }
            }

            // system message
            2 -> {
                // A system row shows only the system tag and its text, in the item's colour.
                holder.llMemberTag.visibility = View.GONE
                holder.llScoreTag.visibility = View.GONE
                holder.llSpyMemberTag.visibility = View.GONE
                holder.llSystemTag.visibility = View.VISIBLE
                holder.tvItemMsg.visibility = View.VISIBLE

                holder.tvItemSystemMsg.setText(item.msg)
                holder.tvItemSystemMsg.setTextColor(item.color)

            }

            // score message
            4 -> {
                // A score row reuses the member header (name, family icon, seat badge) but hides
                // the message bubble and shows a score image instead.
                holder.llSystemTag.visibility = View.GONE
                holder.llMsgContainer.visibility = View.GONE
                holder.llSpyMemberTag.visibility = View.GONE
                holder.llMemberTag.visibility = View.VISIBLE
                holder.llScoreTag.visibility = View.VISIBLE
                holder.tvItemMsg.visibility = View.GONE

                holder.tvItemName.setText(item.name)
                holder.tvItemName.handleVipInfo(item.spyUser?.vipInfo)

                if (!TextUtils.isEmpty(item.groupImage)) {
                    holder.familyIconContainer.visibility = View.VISIBLE
                    holder.familyIconContainer.context

                    PicassoUtils.loadPlaceholderView(holder.familyIcon, item.groupImage, R.mipmap.ico_family_default)
                } else {
                    holder.familyIconContainer.visibility = View.GONE
                }

                holder.ivItemPosition.setImageResource(getVoiceTagResId(item.number))
                // The item's score is turned into a drawable id by GameScoreReflection.
                holder.ivItemScore.setImageResource(GameScoreReflection.scoreToImageId(item.score))
            }

            // spy game message
            5 -> {
                // A spy game row hides the member header completely and uses its own name and
                // message views. The text alignment comes from item.gravity.
                holder.llMsgContainer.visibility = View.GONE
                holder.llSystemTag.visibility = View.GONE
                holder.llScoreTag.visibility = View.GONE
                holder.llMemberTag.visibility = View.GONE
                holder.tvItemMsg.visibility = View.GONE
                holder.llSpyMemberTag.visibility = View.VISIBLE
                holder.tvSpyItemName.setText(item.name)

                holder.tvSpyItemMsg.visibility = View.VISIBLE
                holder.tvSpyItemMsg.gravity = item.gravity
                holder.tvSpyItemMsg.setText(item.msg)
                holder.tvSpyItemMsg.setTextColor(item.color)
            }
        }


    }

    /**
     * viewType is ignored because every row shares one layout, whatever its message type; the
     * style is applied later in onBindViewHolder. Inflating with attachToRoot set to false lets
     * the RecyclerView attach the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.layout_spy_item_room_msg, parent, false)
        return MyViewHolder(view)
    }

    class MyViewHolder : RecyclerView.ViewHolder {
        //common
        val llMsgContainer: LinearLayout
        //spy_msg
        val tvSpyItemMsg: TextView
        val tvSpyItemName: TextView

        val llSpyMemberTag: LinearLayout
        val llSystemTag: LinearLayout
        val llScoreTag: LinearLayout
        //for message
        val llMemberTag: LinearLayout
        val tvItemMsg: TextView
        val ivItemScore: ImageView
        val ivItemPosition: ImageView

        // family
        val familyIconContainer: FrameLayout
        val familyIcon: ImageView

        val tvItemName: VipNameItemAdapterView
        val ivItemGift: ImageView

        //center
        val tvItemSystemMsg: TextView

        /**
         * Looks up each child once per holder, so binding does no view searches. If the layout
         * lacks one of these ids, or holds a different view class, the cast fails when the holder
         * is created.
         */
        constructor(view: View) : super(view) {
            llMsgContainer = itemView.findViewById(R.id.ll_msg_container) as LinearLayout
            tvSpyItemMsg = itemView.findViewById(R.id.tv_spy_item_msg) as TextView
            tvSpyItemName = itemView.findViewById(R.id.tv_spy_item_name) as TextView
            llSpyMemberTag = itemView.findViewById(R.id.ll_spy_member_tag) as LinearLayout
            llSystemTag = itemView.findViewById(R.id.ll_system_tag) as LinearLayout
            llScoreTag = itemView.findViewById(R.id.ll_score_tag) as LinearLayout
            llMemberTag = itemView.findViewById(R.id.ll_member_tag) as LinearLayout
            tvItemMsg = itemView.findViewById(R.id.tv_item_msg) as TextView
            ivItemScore = itemView.findViewById(R.id.iv_item_score) as ImageView
            ivItemPosition = itemView.findViewById(R.id.iv_item_position) as ImageView
            familyIconContainer = itemView.findViewById(R.id.family_icon_container) as FrameLayout
            familyIcon = itemView.findViewById(R.id.family_icon) as ImageView
            tvItemName = itemView.findViewById(R.id.tv_item_name) as VipNameItemAdapterView
            ivItemGift = itemView.findViewById(R.id.iv_item_gift) as ImageView
            tvItemSystemMsg = itemView.findViewById(R.id.tv_item_system_msg) as TextView

        }

    }
}
