/*
 * Shows a room-settings screen where each feature (red packet, KTV, PK, bullet, lottery, image
 * sending, whisper, gift, pet call) is a row of radio buttons. onCreateView inflates the layout
 * and binds every lateinit view field. It then attaches click listeners, but only for rows the
 * room's right object permits. Finally it calls refreshOptions, which reads VoiceRoomConfig and
 * paints one selected drawable per row and shows or hides each row. refreshOptions is public and
 * can be called again to resync the screen, but only after onCreateView has assigned the fields.
 */
package cybemex.project.voice.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView

import com.R

import cybemex.project.applyIconFont
import cybemex.project.common.activity.SafeFragment
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.msg.RoomTempManager

import unnamed.ControlClickListener
import unnamed.VoiceRoomMenuClickListener
import unnamed.ViewClickHandler

/**
 * All view fields are lateinit and are assigned only in onCreateView, so touching any of them
 * before that throws UninitializedPropertyAccessException.
 */
class FunctionFragment : SafeFragment() {

    /**
     * Inflated root of the screen; every other field is found inside it, and onCreateView returns
     * it.
     */
    lateinit var mRoot: View
    lateinit var mBack: TextView
    lateinit var mPacketLayout: FrameLayout
    lateinit var mPacketAll: RadioButton
    lateinit var mPacketMic: RadioButton
    lateinit var mPacketClose: RadioButton

    lateinit var mKtvLayout: FrameLayout
    lateinit var mKtvOpen: RadioButton
    lateinit var mKtvClose: RadioButton

    lateinit var mPKLayout: FrameLayout
    lateinit var mPKOpen: RadioButton
    lateinit var mPKClose: RadioButton

    lateinit var mBulletLayout: FrameLayout
    lateinit var mBulletAll: RadioButton
    lateinit var mBulletMic: RadioButton
    lateinit var mBulletClose: RadioButton

    lateinit var mLotteryLayout: FrameLayout
    lateinit var mLotteryOpen: RadioButton
    lateinit var mLotteryClose: RadioButton

    /**
     * The image row has no layout field, and refreshOptions never changes its visibility, so these
     * three buttons stay as the layout declares them.
     */
    lateinit var mImageMaster: RadioButton
    lateinit var mImageMic: RadioButton
    lateinit var mImageClose: RadioButton

    lateinit var mWhisperLayout: FrameLayout
    lateinit var mWhisperOpen: RadioButton
    lateinit var mWhisperClose: RadioButton

    lateinit var mGiftLayout: FrameLayout
    lateinit var mGiftOpen: RadioButton
    lateinit var mGiftClose: RadioButton

    /**
     * Pet call row: mRoomMasterRb is shown selected when detail.pet is 0, and mUpSeatRb for any
     * other value.
     */
    lateinit var mPetCallLayout: FrameLayout
    lateinit var mRoomMasterRb: RadioButton
    lateinit var mUpSeatRb: RadioButton

    /**
     * Overlay that refreshOptions shows when the user may not change settings; it gets its own
     * menu listener with code 16.
     */
    lateinit var mBlock: TextView

    /**
     * Binds views first, then attaches listeners, then refreshes, so refreshOptions finds every
     * field assigned. If getRight() is null, no listener is attached and refreshOptions draws
     * nothing, leaving the layout defaults.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment host attaches the returned view itself.
        mRoot = inflater.inflate(R.layout.layout_fragment_function, container, false)
        mBack = mRoot.findViewById(R.id.back)
        applyIconFont(mBack)
        mBack.setOnClickListener(ViewClickHandler(this, 12))
        mPacketLayout = mRoot.findViewById(R.id.red_packet_layout)
        mPacketAll = mRoot.findViewById(R.id.red_packet_all)
        mPacketMic = mRoot.findViewById(R.id.red_packet_mic)
        mPacketClose = mRoot.findViewById(R.id.red_packet_close)

        mKtvLayout = mRoot.findViewById(R.id.ktv_layout)
        mKtvOpen = mRoot.findViewById(R.id.ktv_open)
        mKtvClose = mRoot.findViewById(R.id.ktv_close)

        mPKLayout = mRoot.findViewById(R.id.pk_layout)
        mPKOpen = mRoot.findViewById(R.id.pk_open)
        mPKClose = mRoot.findViewById(R.id.pk_close)

        mBulletLayout = mRoot.findViewById(R.id.bullet_layout)
        mBulletAll = mRoot.findViewById(R.id.bullet_all)
        mBulletMic = mRoot.findViewById(R.id.bullet_mic)
        mBulletClose = mRoot.findViewById(R.id.bullet_close)

        mLotteryLayout = mRoot.findViewById(R.id.lottery_layout)
        mLotteryOpen = mRoot.findViewById(R.id.lottery_open)
        mLotteryClose = mRoot.findViewById(R.id.lottery_close)

        mImageMaster = mRoot.findViewById(R.id.send_image_master)
        mImageMic = mRoot.findViewById(R.id.send_image_mic)
        mImageClose = mRoot.findViewById(R.id.send_image_close)

        mWhisperLayout = mRoot.findViewById(R.id.whisper_layout)
        mWhisperOpen = mRoot.findViewById(R.id.whisper_open)
        mWhisperClose = mRoot.findViewById(R.id.whisper_close)

        mGiftLayout = mRoot.findViewById(R.id.gift_layout)
        mGiftOpen = mRoot.findViewById(R.id.gift_open)
        mGiftClose = mRoot.findViewById(R.id.gift_close)

        mPetCallLayout = mRoot.findViewById(R.id.pet_call_layout)
        mRoomMasterRb = mRoot.findViewById(R.id.room_master_rb)
        mUpSeatRb = mRoot.findViewById(R.id.up_seat_rb)

        mBlock = mRoot.findViewById(R.id.block)
        // The number passed to each listener selects which setting it changes
        if (VoiceRoomConfig.getRight() != null) {
            if (VoiceRoomConfig.getRight().canSendRedPacket()) {
                // Codes 12, 14 and 17 go to All, Mic and Close. This matches the order
                // refreshOptions uses for red packet settings 0, 1 and 2.
                mPacketAll.setOnClickListener(VoiceRoomMenuClickListener(12))
                mPacketMic.setOnClickListener(VoiceRoomMenuClickListener(14))
                mPacketClose.setOnClickListener(VoiceRoomMenuClickListener(17))
            }
            // The KTV listeners depend on the room type, not on the right object. refreshOptions
            // separately hides this row when play_list is -1 or the room is KTV. In a spy room the
            // row can therefore be visible while its buttons have no listener.
            if (!VoiceRoomConfig.isSpyRoom() && !VoiceRoomConfig.isIsKTV()) {
                mKtvOpen.setOnClickListener(VoiceRoomMenuClickListener(18))
                mKtvClose.setOnClickListener(VoiceRoomMenuClickListener(19))
            }
            if (VoiceRoomConfig.getRight().supportPK()) {
                mPKOpen.setOnClickListener(VoiceRoomMenuClickListener(20))
                mPKClose.setOnClickListener(VoiceRoomMenuClickListener(21))
            }
            if (VoiceRoomConfig.getRight().supportMultiScreen()) {
                // Listeners are attached only when there are exactly 3 screens, the same test
                // refreshOptions uses to show the bullet row.
                if (VoiceRoomConfig.getRight().detail.screens == 3) {
                    mBulletAll.setOnClickListener(VoiceRoomMenuClickListener(22))
                    mBulletMic.setOnClickListener(VoiceRoomMenuClickListener(24))
                    mBulletClose.setOnClickListener(VoiceRoomMenuClickListener(25))
                }
            }
            if (VoiceRoomConfig.getRight().supportLottery()) {
                mLotteryOpen.setOnClickListener(VoiceRoomMenuClickListener(23))
                mLotteryClose.setOnClickListener(VoiceRoomMenuClickListener(26))
            }
            // Image buttons get listeners whenever a right object exists, with no capability
            // check.
            mImageMaster.setOnClickListener(VoiceRoomMenuClickListener(27))
            mImageMic.setOnClickListener(VoiceRoomMenuClickListener(28))
            mImageClose.setOnClickListener(VoiceRoomMenuClickListener(29))
            if (VoiceRoomConfig.getRight().supportChangeWhisperMode()) {
                // ControlClickListener has its own code range: 0 and 1 for whisper, 2 and 3 for
                // gift. These are separate from the VoiceRoomMenuClickListener codes.
                mWhisperOpen.setOnClickListener(ControlClickListener(0))
                mWhisperClose.setOnClickListener(ControlClickListener(1))
            }
            if (VoiceRoomConfig.getRight().canChangeGiftShow()) {
                mGiftOpen.setOnClickListener(ControlClickListener(2))
                mGiftClose.setOnClickListener(ControlClickListener(3))
            }
            // Pet call buttons and the block overlay are wired without any capability check.
            mRoomMasterRb.setOnClickListener(VoiceRoomMenuClickListener(13))
            mUpSeatRb.setOnClickListener(VoiceRoomMenuClickListener(15))
            mBlock.setOnClickListener(VoiceRoomMenuClickListener(16))
        }
        // Runs after every field is assigned, so the first frame already shows the current
        // settings.
        refreshOptions()
        setCreateView(true)
        return mRoot
    }

    /**
     * Rebuilds the whole screen from VoiceRoomConfig on each call and keeps no state of its own.
     * For a handled value, exactly one button per row gets ico_voice_selected. Selection is drawn
     * by replacing each button's drawable, not by the RadioButton checked state.
     */
    fun refreshOptions() {
        if (VoiceRoomConfig.getRight() != null) {
            var playList = VoiceRoomConfig.getRight().detail.play_list
            // play_list -1 means no KTV row. A value of 1 selects Open, and any other value, e.g.
            // 0, selects Close.
            if (playList == -1 || VoiceRoomConfig.isIsKTV()) {
                mKtvLayout.visibility = View.GONE
            } else {
                mKtvLayout.visibility = View.VISIBLE
                if (playList == 1) {
                    mKtvClose.setButtonDrawable(R.drawable.ico_voice_un_selected)
                    mKtvOpen.setButtonDrawable(R.drawable.ico_voice_selected)
                } else {
                    mKtvClose.setButtonDrawable(R.drawable.ico_voice_selected)
                    mKtvOpen.setButtonDrawable(R.drawable.ico_voice_un_selected)
                }
            }

            var imageScene = VoiceRoomConfig.getRight().detail.image
            // 0 selects Close and 1 selects Master. Every other value, e.g. 2, falls to the else
            // branch and selects Mic.
            when (imageScene) {
                0 -> {
                    mImageMaster.setButtonDrawable(R.drawable.ico_voice_un_selected)
                    mImageMic.setButtonDrawable(R.drawable.ico_voice_un_selected)
                    mImageClose.setButtonDrawable(R.drawable.ico_voice_selected)
                }
                1 -> {
                    mImageMaster.setButtonDrawable(R.drawable.ico_voice_selected)
                    mImageMic.setButtonDrawable(R.drawable.ico_voice_un_selected)
                    mImageClose.setButtonDrawable(R.drawable.ico_voice_un_selected)
                }
                else -> {
                    mImageMaster.setButtonDrawable(R.drawable.ico_voice_un_selected)
                    mImageMic.setButtonDrawable(R.drawable.ico_voice_selected)
                    mImageClose.setButtonDrawable(R.drawable.ico_voice_un_selected)
                }
            }

            // The block overlay is hidden for users allowed to change these settings
            if (VoiceRoomConfig.isDeedOwner() ||
                (VoiceRoomDataSourceManager.getInstance().isTrustUser() && VoiceRoomConfig.getRight().trustCanUseAllFunction())
                || VoiceRoomConfig.getRight().canHostChangeFunction()
            ) {
                // The overlay is hidden when any one of three checks passes: deed owner, trusted
                // user whose right allows trusted users all functions, or canHostChangeFunction.
                // Only the overlay changes here; the listeners wired in onCreateView are not
                // touched.
                mBlock.visibility = View.GONE
            } else {
                mBlock.visibility = View.VISIBLE
            }

            if (VoiceRoomConfig.getRight().canSendRedPacket()) {
                // This value comes from VoiceRoomConfig.getRedpacketSetting(), not from detail. 2
                // selects Close, 1 selects Mic and 0 selects All. An unknown value such as -1 also
                // falls back to All.
                var settingScene = VoiceRoomConfig.getRedpacketSetting()
                when (settingScene) {
                    2 -> {
                        mPacketAll.setButtonDrawable(R.drawable.ico_voice_un_selected)
                        mPacketMic.setButtonDrawable(R.drawable.ico_voice_un_selected)
                        mPacketClose.setButtonDrawable(R.drawable.ico_voice_selected)
                    }
                    1 -> {
                        mPacketAll.setButtonDrawable(R.drawable.ico_voice_un_selected)
                        mPacketMic.setButtonDrawable(R.drawable.ico_voice_selected)
                        mPacketClose.setButtonDrawable(R.drawable.ico_voice_un_selected)
                    }
                    0 -> {
                        mPacketAll.setButtonDrawable(R.drawable.ico_voice_selected)
                        mPacketMic.setButtonDrawable(R.drawable.ico_voice_un_selected)
                        mPacketClose.setButtonDrawable(R.drawable.ico_voice_un_selected)
                    }
                    else -> {
                        mPacketAll.setButtonDrawable(R.drawable.ico_voice_selected)
                        mPacketMic.setButtonDrawable(R.drawable.ico_voice_un_selected)
                        mPacketClose.setButtonDrawable(R.drawable.ico_voice_un_selected)
                    }
                }
                mPacketLayout.visibility = View.VISIBLE
            } else {
                mPacketLayout.visibility = View.GONE
            }

            if (VoiceRoomConfig.getRight().supportPK()) {
                var pkSetting = VoiceRoomConfig.getRight().detail.pk
                // Only 0 (Close) and 1 (Open) are handled. Any other value leaves both drawables
                // as the previous refresh or the layout set them.
                when (pkSetting) {
                    0 -> {
                        mPKOpen.setButtonDrawable(R.drawable.ico_voice_un_selected)
                        mPKClose.setButtonDrawable(R.drawable.ico_voice_selected)
                    }
                    1 -> {
                        mPKOpen.setButtonDrawable(R.drawable.ico_voice_selected)
                        mPKClose.setButtonDrawable(R.drawable.ico_voice_un_selected)
                    }
                }
                mPKLayout.visibility = View.VISIBLE
            } else {
                mPKLayout.visibility = View.GONE
            }

            if (VoiceRoomConfig.getRight().supportMultiScreen()) {
                // Requires both multi-screen support and exactly 3 screens. Barrage 0 selects
                // Close, 1 selects All and 2 selects Mic; other values leave the drawables
                // unchanged.
                if (VoiceRoomConfig.getRight().detail.screens == 3) {
                    var openScene = VoiceRoomConfig.getRight().detail.barrage
                    when (openScene) {
                        0 -> {
                            mBulletAll.setButtonDrawable(R.drawable.ico_voice_un_selected)
                            mBulletClose.setButtonDrawable(R.drawable.ico_voice_selected)
                            mBulletMic.setButtonDrawable(R.drawable.ico_voice_un_selected)
                        }
                        1 -> {
                            mBulletAll.setButtonDrawable(R.drawable.ico_voice_selected)
                            mBulletClose.setButtonDrawable(R.drawable.ico_voice_un_selected)
                            mBulletMic.setButtonDrawable(R.drawable.ico_voice_un_selected)
                        }
                        2 -> {
                            mBulletAll.setButtonDrawable(R.drawable.ico_voice_un_selected)
                            mBulletClose.setButtonDrawable(R.drawable.ico_voice_un_selected)
                            mBulletMic.setButtonDrawable(R.drawable.ico_voice_selected)
                        }
                    }
                    mBulletLayout.visibility = View.VISIBLE
                } else {
                    mBulletLayout.visibility = View.GONE
                }
            } else {
                mBulletLayout.visibility = View.GONE
            }

            if (VoiceRoomConfig.getRight().supportLottery()) {
                // Only 0 counts as closed; any nonzero turn_table, e.g. 2, selects Open.
                if (VoiceRoomConfig.getRight().detail.turn_table == 0) {
                    mLotteryOpen.setButtonDrawable(R.drawable.ico_voice_un_selected)
                    mLotteryClose.setButtonDrawable(R.drawable.ico_voice_selected)
                } else {
                    mLotteryOpen.setButtonDrawable(R.drawable.ico_voice_selected)
                    mLotteryClose.setButtonDrawable(R.drawable.ico_voice_un_selected)
                }
                mLotteryLayout.visibility = View.VISIBLE
            } else {
                mLotteryLayout.visibility = View.GONE
            }

            // The row is hidden in a KTV room even when the right supports whisper mode. Otherwise
            // scene 0 selects Close and any other scene selects Open.
            if (!VoiceRoomConfig.getRight().supportChangeWhisperMode() || VoiceRoomConfig.isIsKTV()) {
                mWhisperLayout.visibility = View.GONE
            } else {
                if (VoiceRoomConfig.getRight().detail.scene == 0) {
                    mWhisperOpen.setButtonDrawable(R.drawable.ico_voice_un_selected)
                    mWhisperClose.setButtonDrawable(R.drawable.ico_voice_selected)
                } else {
                    mWhisperOpen.setButtonDrawable(R.drawable.ico_voice_selected)
                    mWhisperClose.setButtonDrawable(R.drawable.ico_voice_un_selected)
                }
                mWhisperLayout.visibility = View.VISIBLE
            }

            // The same rule as the whisper row: hidden in KTV rooms, and gift 0 selects Close
            // while any other value selects Open.
            if (!VoiceRoomConfig.getRight().canChangeGiftShow() || VoiceRoomConfig.isIsKTV()) {
                mGiftLayout.visibility = View.GONE
            } else {
                if (VoiceRoomConfig.getRight().detail.gift == 0) {
                    mGiftOpen.setButtonDrawable(R.drawable.ico_voice_un_selected)
                    mGiftClose.setButtonDrawable(R.drawable.ico_voice_selected)
                } else {
                    mGiftOpen.setButtonDrawable(R.drawable.ico_voice_selected)
                    mGiftClose.setButtonDrawable(R.drawable.ico_voice_un_selected)
                }
                mGiftLayout.visibility = View.VISIBLE
            }

            if (VoiceRoomConfig.isIsKTV()) {
                mPetCallLayout.visibility = View.GONE
            } else {
                mPetCallLayout.visibility = View.VISIBLE
                val pet = VoiceRoomConfig.getRight().detail.pet
                mRoomMasterRb.setButtonDrawable(if (pet == 0) R.drawable.ico_voice_selected else R.drawable.ico_voice_un_selected)
                mUpSeatRb.setButtonDrawable(if (pet == 0) R.drawable.ico_voice_un_selected else R.drawable.ico_voice_selected)
                // This runs on every refresh while pet is 0, so each call clears the pending pet
                // call applies again. It clears before dispatching, so any update that dispatch
                // triggers sees the emptied state.
                if (pet == 0) {
                    RoomTempManager.clearPetCallApplies()
                    RoomTempManager.dispatchStateUpdate()
                }
            }

            // Runs last and only hides mBulletMic. Nothing here makes it visible again, so once
            // hidden it stays hidden for this view even if a later refresh finds a different room
            // type.
            if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom) {
                mBulletMic.visibility = View.GONE
            }
        }
    }
}
