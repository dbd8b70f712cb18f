/*
 * Builds and switches the blank seat layout of a voice room by child type: a dating layout, a
 * sweety layout with one extra seat, a wedding layout, or a plain room of 0, 4, 8, 12 or 16 seats
 * grown or shrunk row by row. Setting enterRoomPayload drives everything through switchoverDating,
 * which picks one show method and then sets top margins. The show methods share voiceChairs, a
 * SparseArray from seat number to RoomChair, plus chairType and the sweety and wedding flags.
 * These record the current layout, so repeated calls skip rebuilds and plain-room changes only add
 * or remove the rows that differ.
 */
package cybemex.project.voice.component

import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dating.DatingBlankUtils
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.element.VoiceBlankChairNew
import cybemex.project.voice.utils.VoiceRoomDecorate

/**
 * 管理空腾椅子
 */
class ChairBlankManger(val contentView: ViewGroup, val flVoiceSeat: LinearLayout?) {

    /**
     * switchoverDating runs on every assignment, including the same payload or null. The field is
     * stored first because showVoiceChair and the wedding branch read enterRoomPayload again. With
     * null, child_type is null, so the plain-room branch runs with the default active count.
     */
    var enterRoomPayload: EnterRoomPayload? = null
        set(value) {
            field = value
            switchoverDating(value?.child_type)
        }

    /**
     * Read once at construction; the init block decorates the rows with this value, so changing it
     * later only affects later decoration and margin calls.
     */
    var screenWidth: Int = ScreenUtils.screenWidth

    /**
     * Seat number to chair. Keys come from the fillBlankChairs start indexes, dating frame order
     * (from 1), member id order in the wedding layout (from 0), and the sweety and merry seat
     * numbers from VoiceRoomConfig.
     */
    private val voiceChairs = SparseArray<RoomChair>()

    /**
     * The four row views are inflated once with no parent and reused; the addView methods attach
     * and detach these same instances.
     */
    private var llFirstRow: View = LayoutInflater.from(flVoiceSeat?.context).inflate(R.layout.layout_voice_cblank_seat, null)//第一行
    private var llSecondRow: View = LayoutInflater.from(flVoiceSeat?.context).inflate(R.layout.layout_voice_cblank_seat, null)//第二行
    private var llThirdRow: View = LayoutInflater.from(flVoiceSeat?.context).inflate(R.layout.layout_voice_cblank_seat, null)//第三行
    private var llFourRow: View = LayoutInflater.from(flVoiceSeat?.context).inflate(R.layout.layout_voice_cblank_seat, null)//第四行

    /**
     * 0 means no plain layout is built, which forces the next addView call to rebuild from
     * scratch; otherwise it holds chairTypeDating or a seat count of 4, 8, 12 or 16.
     */
    private var chairType = 0//当前Type
    private var chairTypeDating = 1//交友房
    private var chairType4 = 4
    private var chairType8 = 8
    private var chairType12 = 12
    private var chairType16 = 16
    /**
     * Kept apart from chairType because chairType is 0 or a seat count while the sweety or wedding
     * layout is active.
     */
    private var chairTypeSweety = false//甜蜜
    private var chairTypeWeddingRoom = false//婚礼房

    private val datingUtils = DatingBlankUtils()

    private var llMerryView: View? = null

    //chair
    private val chairContentView99: ViewGroup = contentView.findViewById(R.id.voice_member99)
    /**
     * Both properties have non-null types, so if either id is missing from contentView the
     * constructor fails.
     */
    private val chairContentView0: ViewGroup = contentView.findViewById(R.id.voice_member0)

    /**
     * These stay null until showWeddingChair first inflates the merry layout and stores its
     * children.
     */
    private var chairContentView97: ViewGroup? = null
    private var chairContentView98: ViewGroup? = null
    private var chairView5: View? = null
    private var chairView6: View? = null
    private var chairView7: View? = null
    private var chairView8: View? = null
    private var view2: View? = null
    private val voiceHomeowner: LinearLayout = contentView.findViewById(R.id.voice_homeowner)

    /**
     * Row decoration happens once here, before any row is attached.
     */
    init {
        VoiceRoomDecorate.decorateVoiceRoomMemberRoll(llFirstRow, screenWidth)
        VoiceRoomDecorate.decorateVoiceRoomMemberRoll(llSecondRow, screenWidth)
        VoiceRoomDecorate.decorateVoiceRoomMemberRoll(llThirdRow, screenWidth)
        VoiceRoomDecorate.decorateVoiceRoomMemberRoll(llFourRow, screenWidth)
        VoiceRoomDecorate.decorateVoiceContentRoll(chairContentView99, screenWidth)
    }

    /**
     * 12个人
     */
    private fun addView12() {
        // From nothing or from dating, all rows are cleared and rebuilt. From another count only
        // the difference is applied; for example, from 8 only the third row is added and filled
        // starting at seat 9.
        if (chairType == chairTypeDating || chairType == 0) {
            flVoiceSeat?.removeAllViews()
            flVoiceSeat?.addView(llFirstRow)
            flVoiceSeat?.addView(llSecondRow)
            flVoiceSeat?.addView(llThirdRow)
            datingUtils.fillBlankChairs(voiceChairs, llFirstRow, 1)
            datingUtils.fillBlankChairs(voiceChairs, llSecondRow, 5)
            datingUtils.fillBlankChairs(voiceChairs, llThirdRow, 9)
        } else {
            if (chairType == chairType4) {
                flVoiceSeat?.addView(llSecondRow)
                flVoiceSeat?.addView(llThirdRow)
                datingUtils.fillBlankChairs(voiceChairs, llSecondRow, 5)
                datingUtils.fillBlankChairs(voiceChairs, llThirdRow, 9)
            } else if (chairType == chairType8) {
                flVoiceSeat?.addView(llThirdRow)
                datingUtils.fillBlankChairs(voiceChairs, llThirdRow, 9)
            } else if (chairType == chairType16) {
                // Only the fourth row is detached, since rows one to three are already attached.
                flVoiceSeat?.removeView(llFourRow)
            }
        }
        // Recorded last so later calls see the new layout; addView16, addView4 and addView8 end
        // the same way.
        chairType = chairType12
    }

    /**
     * 16个人
     */
    private fun addView16() {
        // Same scheme as addView12, with a fourth row filled from seat 13; from 12 only that row
        // is added.
        if (chairType == chairTypeDating || chairType == 0) {
            flVoiceSeat?.removeAllViews()
            flVoiceSeat?.addView(llFirstRow)
            flVoiceSeat?.addView(llSecondRow)
            flVoiceSeat?.addView(llThirdRow)
            flVoiceSeat?.addView(llFourRow)
            datingUtils.fillBlankChairs(voiceChairs, llFirstRow, 1)
            datingUtils.fillBlankChairs(voiceChairs, llSecondRow, 5)
            datingUtils.fillBlankChairs(voiceChairs, llThirdRow, 9)
            datingUtils.fillBlankChairs(voiceChairs, llFourRow, 13)
        } else {
            if (chairType == chairType4) {
                flVoiceSeat?.addView(llSecondRow)
                flVoiceSeat?.addView(llThirdRow)
                flVoiceSeat?.addView(llFourRow)
                datingUtils.fillBlankChairs(voiceChairs, llSecondRow, 5)
                datingUtils.fillBlankChairs(voiceChairs, llThirdRow, 9)
                datingUtils.fillBlankChairs(voiceChairs, llFourRow, 13)
            } else if (chairType == chairType8) {
                flVoiceSeat?.addView(llThirdRow)
                flVoiceSeat?.addView(llFourRow)
                datingUtils.fillBlankChairs(voiceChairs, llThirdRow, 9)
                datingUtils.fillBlankChairs(voiceChairs, llFourRow, 13)
            } else if (chairType == chairType12) {
                flVoiceSeat?.addView(llFourRow)
                datingUtils.fillBlankChairs(voiceChairs, llFourRow, 13)
            }
        }
        chairType = chairType16
    }

    /**
     * 4个人
     */
    private fun addView4() {
        // Each row starts at the same seat number in every method (1, 5, 9, 13), so a row gets the
        // same seat numbers whichever path attached it.
        if (chairType == chairTypeDating || chairType == 0) {
            flVoiceSeat?.removeAllViews()
            flVoiceSeat?.addView(llFirstRow)
            datingUtils.fillBlankChairs(voiceChairs, llFirstRow, 1)
        } else {
            // Shrinking only detaches rows; nothing is refilled because the first row stays
            // attached.
            if (chairType == chairType8) {
                flVoiceSeat?.removeView(llSecondRow)
            } else if (chairType == chairType12) {
                flVoiceSeat?.removeView(llSecondRow)
                flVoiceSeat?.removeView(llThirdRow)
            } else if (chairType == chairType16) {
                flVoiceSeat?.removeView(llSecondRow)
                flVoiceSeat?.removeView(llThirdRow)
                flVoiceSeat?.removeView(llFourRow)
            }
        }
        chairType = chairType4
    }

    /**
     * 8个人
     */
    private fun addView8() {
        if (chairType == chairTypeDating || chairType == 0) {
            flVoiceSeat?.removeAllViews()
            flVoiceSeat?.addView(llFirstRow)
            flVoiceSeat?.addView(llSecondRow)
            datingUtils.fillBlankChairs(voiceChairs, llFirstRow, 1)
            datingUtils.fillBlankChairs(voiceChairs, llSecondRow, 5)
        } else {
            // From 4 the second row is attached and filled from seat 5; from 12 or 16 the extra
            // rows are detached.
            if (chairType == chairType4) {
                flVoiceSeat?.addView(llSecondRow)
                datingUtils.fillBlankChairs(voiceChairs, llSecondRow, 5)
            } else if (chairType == chairType12) {
                flVoiceSeat?.removeView(llThirdRow)
            } else if (chairType == chairType16) {
                flVoiceSeat?.removeView(llThirdRow)
                flVoiceSeat?.removeView(llFourRow)
            }
        }
        chairType = chairType8
    }

    /**
     * reset 椅子
     */
    private fun resetChairs() {
        // Chairs whose isSated is not false are left as they are; only the others are reset.
        val size = voiceChairs.size()
        for (i in 0 until size) {
            voiceChairs.keyAt(i)
            val chair = voiceChairs.valueAt(i)
            if (chair.isSated == false) {
                chair.reset()
            }
        }
    }

    /**
     * 设置topMargin 跟着房主
     */
    private fun setTopMargin() {
        // Either params object may be null, for example llFirstRow before it has been attached;
        // the let blocks below then skip the write.
        val lp1 = voiceHomeowner.layoutParams as ConstraintLayout.LayoutParams?
        val lp2 = llFirstRow.layoutParams as LinearLayout.LayoutParams?

        val w = screenWidth / 375.0f

        // Margins are scaled from a 375-wide design. With screenWidth 750, w is 2.0, giving 62 for
        // the owner and 24 for the first row. Outside sweety both return to 0.
        if (chairTypeSweety) {
            lp1?.topMargin = (31.0f * w).toInt()
            lp2?.topMargin = (12.0f * w).toInt()
        } else {
            lp1?.topMargin = 0
            lp2?.topMargin = 0
        }

        // The params are assigned back so the views pick up the changed margins.
        lp1?.let {
            voiceHomeowner.layoutParams = lp1
        }
        lp2?.let {
            llFirstRow.layoutParams = lp2
        }
    }

    /**
     * 清除所有椅子
     */
    fun clearVoiceChairs() {
        // Only the map is emptied; views already attached to flVoiceSeat stay there.
        voiceChairs.clear()
    }

    /**
     * onResume 同步椅子的数据
     */
    fun onResume() {
        // Forwards onResume to each chair in key order.
        val size = voiceChairs.size()
        for (i in 0 until size) {
            voiceChairs.keyAt(i)
            val chair = voiceChairs.valueAt(i)
            chair.onResume()
        }
    }

    /**
     * Inflated on the first switch to dating and reused afterwards.
     */
    private var layoutVoiceDating: View? = null

    /**
     * 房主时交友房时候根据情况选择主题
     */
    fun switchoverDating(type: String?) {
        // Leaving sweety for any other type restores the owner seat's plain decoration and
        // refreshes the chair at key 0 before the new layout is built.
        if (chairTypeSweety && !TextUtils.equals("sweety", type)) {
            VoiceRoomDecorate.decorateMasterUnSweetyView(chairContentView0, screenWidth)
            val chair = voiceChairs[0]
            chair?.flushedDecorImageView()
        }
        // "love" gives dating and "sweety" gives sweety. "merry" gives the wedding layout only
        // when the payload enables open_new_merry. Anything else, including null or "merry"
        // without that flag, falls to the plain room.
        if (TextUtils.equals("love", type)) {
            showDating()
            chairTypeSweety = false
            chairTypeWeddingRoom = false
        } else if (TextUtils.equals("sweety", type)) {
            showSweety()
            chairTypeWeddingRoom = false
        } else {
            // 如果是婚礼房，走婚礼Ui
            val payload = enterRoomPayload
            if (TextUtils.equals("merry", type) && payload != null && payload.open_new_merry) {
                showWeddingRoom()
                chairTypeSweety = false
            } else {
                //普通语音房
                voiceHomeowner.visibility = View.VISIBLE
                chairContentView99.visibility = View.GONE
                // Coming from sweety, chairType is reset so showVoiceChair rebuilds the rows.
                if (chairTypeSweety) {
                    chairType = 0
                }
                showVoiceChair()
                resetChairs()
                val chair = voiceChairs[0]
                chair?.setSeatDecor(false, false)
                // The flags are cleared only after showVoiceChair has used them to decide on a
                // full rebuild.
                chairTypeSweety = false
                chairTypeWeddingRoom = false
            }
        }
        // Runs last because it reads chairTypeSweety as set by the branch above.
        setTopMargin()
    }

    /**
     * 交友
     */
    private fun showDating() {
        // Rebuilt only when not already in dating, so repeat "love" calls do nothing.
        if (chairType != chairTypeDating) {
            chairType = 0
            flVoiceSeat?.removeAllViews()
            clearVoiceChairs()
            // resetBlankChair receives the emptied map and the owner seat view; dating frames are
            // then added from key 1 upward.
            DatingBlankUtils.resetBlankChair(voiceChairs, chairContentView0)
            voiceHomeowner.visibility = View.VISIBLE
            chairContentView99.visibility = View.GONE
            flVoiceSeat?.removeAllViews()
            if (layoutVoiceDating == null) {
                layoutVoiceDating = LayoutInflater.from(flVoiceSeat?.context).inflate(R.layout.layout_voice_blank_dating, null)
            }
            // Attached before the id lookup below. An id not found through contentView gives a
            // null view to the chair.
            flVoiceSeat?.addView(layoutVoiceDating)

            // index is incremented before use, so the first frame id gets key 1.
            var index = 0
            datingUtils.datingFrameIds.
                        forEach {
                index++
                val view: ViewGroup? = contentView.findViewById(it)
                voiceChairs.put(index, VoiceBlankChairNew(view, index, false))
            }
            resetChairs()
            val chair = voiceChairs[0]
            chair?.setSeatDecor(false, false)
            // Marks dating so the addView methods and showVoiceChair take their rebuild path when
            // leaving it.
            chairType = chairTypeDating
        }
    }

    /**
     * 甜蜜
     */
    private fun showSweety() {
        // chairType 0 makes showVoiceChair clear and rebuild the plain rows before the sweety seat
        // is added on top of them.
        if (!chairTypeSweety) {
            chairType = 0
            showVoiceChair()
            voiceHomeowner.visibility = View.VISIBLE
            chairContentView99.visibility = View.VISIBLE
            // Seat view 99 is shown and registered under the sweety seat number from
            // VoiceRoomConfig.
            val chair: VoiceBlankChairNew = VoiceBlankChairNew(chairContentView99, VoiceRoomConfig.getSweetySeat(), false)
            voiceChairs.put(VoiceRoomConfig.getSweetySeat(), chair)
            chairTypeSweety = true
            VoiceRoomDecorate.decorateMasterSweetyView(chairContentView0, screenWidth)
            VoiceRoomDecorate.decorateMasterSweetyView(chairContentView99, screenWidth)
            val masterChair = voiceChairs[0]
            masterChair?.flushedDecorImageView()
        }
    }

    /**
     * 普通语音房ui
     */
    private fun showVoiceChair() {
        // active is active_count minus 1, and a missing payload gives 9 - 1 = 8. For example,
        // active_count 13 gives 12 and addView12. Values other than 0, 4, 8, 12 and 16 leave the
        // layout as the reset left it.
        val active = ((enterRoomPayload?.active_count ?: 9L) - 1L).toInt()
        // Coming from any special layout, or with nothing built, the map and rows are cleared
        // first, so addView takes its rebuild path.
        if (chairTypeWeddingRoom || chairTypeSweety || chairType == 0 || chairType == chairTypeDating) {
            chairType = 0
            flVoiceSeat?.removeAllViews()
            clearVoiceChairs()
            DatingBlankUtils.resetBlankChair(voiceChairs, chairContentView0)
        }
        when (active) {
            0 -> {
                chairType = 0
                flVoiceSeat?.removeAllViews()
            }
            4 -> {
                if (chairType != chairType4)
                    addView4()
            }
            8 -> {
                if (chairType != chairType8)
                    addView8()
            }
            12 -> {
                if (chairType != chairType12)
                    addView12()
            }
            16 -> {
                if (chairType != chairType16)
                    addView16()
            }
        }
    }

    /**
     * 结婚房王牌
     */
    private fun showWeddingRoom() {
        if (!chairTypeWeddingRoom) {
            // showWeddingChair must run first: it inflates the merry layout and sets
            // chairContentView97 and chairContentView98, which the two seat chairs below are built
            // on.
            chairType = 0
            // 新婚礼房ui
            showWeddingChair()
            voiceHomeowner.visibility = View.GONE
            chairContentView99.visibility = View.GONE
            val masterChair1: VoiceBlankChairNew = VoiceBlankChairNew(chairContentView97, VoiceRoomConfig.getMerrySeatLeft(), false)
            val masterChair2: VoiceBlankChairNew = VoiceBlankChairNew(chairContentView98, VoiceRoomConfig.getMerrySeatRight(), false)
            // Fixed labels on the two merry seats.
            masterChair1.setChairNumber("  520  ")
            masterChair2.setChairNumber("  1314  ")
            masterChair1.reset()
            masterChair2.reset()
            // These keys are put after the member chairs, so the visibility pass below covers them
            // too.
            voiceChairs.put(VoiceRoomConfig.getMerrySeatLeft(), masterChair1)
            voiceChairs.put(VoiceRoomConfig.getMerrySeatRight(), masterChair2)
            resetChairs()
            val chair = voiceChairs[0]
            chair?.setSeatDecor(false, false)
            chairTypeWeddingRoom = true

            val active = ((enterRoomPayload?.active_count ?: 9L) - 1L).toInt()

            // A chair is shown if its key is at most active or it is one of the two merry seats.
            // For example, active_count 9 gives active 8, which shows keys 0 to 8 and hides higher
            // member seats.
            for (i in 0 until voiceChairs.size()) {
                val index = voiceChairs.keyAt(i)
                val roomChair = voiceChairs.valueAt(i)

                var chairContainer: View? = null

                when (roomChair) {
                    is VoiceBlankChairNew -> {
                        chairContainer = roomChair.chairContainer
                    }

                }

                // The container comes from VoiceBlankChairNew, or else from chairNewUI; if both
                // are null, that chair's visibility is left unchanged.
                if (chairContainer == null) {
                    chairContainer = roomChair.chairNewUI?.chairContainer
                }

                if (index <= active || index == VoiceRoomConfig.getMerrySeatRight() || index == VoiceRoomConfig.getMerrySeatLeft()) {
                    chairContainer?.visibility = View.VISIBLE
                } else {
                    chairContainer?.visibility = View.GONE
                }

            }

            // Extra views follow the count: 12 shows chairView5 and chairView6, 16 shows all five,
            // and any other count hides them all.
            when (active) {
                12 -> {
                    chairView5?.visibility = View.VISIBLE
                    chairView6?.visibility = View.VISIBLE
                    chairView7?.visibility = View.GONE
                    chairView8?.visibility = View.GONE
                    view2?.visibility = View.GONE
                }
                16 -> {
                    chairView5?.visibility = View.VISIBLE
                    chairView6?.visibility = View.VISIBLE
                    chairView7?.visibility = View.VISIBLE
                    chairView8?.visibility = View.VISIBLE
                    view2?.visibility = View.VISIBLE
                }
                else -> {
                    chairView5?.visibility = View.GONE
                    chairView6?.visibility = View.GONE
                    chairView7?.visibility = View.GONE
                    chairView8?.visibility = View.GONE
                    view2?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 魔力房新王牌布局
     */
    private fun showWeddingChair() {
        // The merry layout and its child references are created once and reused on later wedding
        // switches.
        flVoiceSeat?.removeAllViews()
        if (null == llMerryView) {
            llMerryView = LayoutInflater.from(flVoiceSeat?.context).inflate(R.layout.layout_merry_blank_view, null)
            chairContentView97 = llMerryView?.findViewById(R.id.voice_member97)
            chairContentView98 = llMerryView?.findViewById(R.id.voice_member98)
            chairView5 = llMerryView?.findViewById(R.id.chair_view5)
            chairView6 = llMerryView?.findViewById(R.id.chair_view6)
            chairView7 = llMerryView?.findViewById(R.id.chair_view7)
            chairView8 = llMerryView?.findViewById(R.id.chair_view8)
            view2 = llMerryView?.findViewById(R.id.view2)
        }
        flVoiceSeat?.addView(llMerryView)
        // Clearing here drops chairs from the previous layout before member chairs are keyed by id
        // order starting at 0.
        clearVoiceChairs()
        llMerryView?.let { merryView ->
            datingUtils.allMemberIds.forEachIndexed { index, s ->
                val view: ViewGroup? = merryView.findViewById(s)
                voiceChairs.put(index, VoiceBlankChairNew(view, index, false))
            }
        }
    }

}
