/*
 * Shows a card on another user's profile describing the room that user is currently in, and wires
 * its enter button to a launch path chosen by the room's level. handleData is the entry point: it
 * hides the card for the viewer's own profile, for non-friends and when there is no room_status,
 * then tests the level against an ordered chain of cases where the first match fills the card and
 * returns. Each shown case calls needShow(true), fills the cover, id, name and member count views,
 * and replaces the click listener. The click handlers either refuse with a toast while
 * UserMonitor.isInGame() is true, or check canEnterRoom and start RoomLaunchActivity with an
 * enter-room payload.
 */
package cybemex.project.common.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable

import cybemex.project.UserMonitor
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.service.WereWolfModuleServicesHelper
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils

/**
 * Every child view is looked up once, when the object is built, and reused across handleData
 * calls. Each property is declared non-null, so the layout must contain every one of these ids or
 * construction throws a NullPointerException.
 */
class PersonalInfoRoomInfoView(private val mRootView: View) : Destroyable {

    private val mRoomTitle: TextView = mRootView.findViewById(R.id.room_info_text1)
    private val mBg: View = mRootView.findViewById(R.id.room_info_bg)
    private val mRoomCover: ImageView = mRootView.findViewById(R.id.room_info_cover_iv)
    private val mRoomCoverRoomId: TextView = mRootView.findViewById(R.id.room_info_room_id_tv)
    /**
     * Icon beside the room id text; the branches that fill mRoomCoverRoomId show it, and the
     * others hide it.
     */
    private val roomInfoRoomIdIv: ImageView = mRootView.findViewById(R.id.room_info_room_id_iv)
    private val mRoomInfoName: TextView = mRootView.findViewById(R.id.room_info_name)
    /**
     * The member icon and count are hidden by the pair and game_ branches, so handleData makes
     * both visible again before branching.
     */
    private val mRoomInfoMemberIv: ImageView = mRootView.findViewById(R.id.room_info_member_iv)
    private val mRoomInfoMemberTv: TextView = mRootView.findViewById(R.id.room_info_member_tv)
    private val mRoomEnter: Button = mRootView.findViewById(R.id.room_info_enter)

    /**
     * Reads profileLight on each call and only acts when it is true, switching to dark text and
     * the light item background. Nothing here restores the other colors when the flag is false, so
     * once applied they stay on these views.
     */
    private fun setLightColor() {
        val light = GlobalUserState.getGlobalState().profileLight
        if (light) {
            mRoomTitle.setTextColor(
                ContextCompat.getColor(
                    mRootView.context,
                    R.color.color_000000
                )
            )
            mBg.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            mRoomInfoName.setTextColor(
                ContextCompat.getColor(
                    mRootView.context,
                    R.color.color_000000
                )
            )
            mRoomCoverRoomId.setTextColor(
                ContextCompat.getColor(
                    mRootView.context,
                    R.color.color_7F7F7F
                )
            )
            mRoomInfoMemberTv.setTextColor(
                ContextCompat.getColor(
                    mRootView.context,
                    R.color.color_7F7F7F
                )
            )
        }
    }


    /**
     * Satisfies Destroyable; click listeners and loaded images stay on the views.
     */
    override fun destroy() {
        //do nothing
    }

    /**
     * A null result returns before needShow, so the card keeps whatever visibility the previous
     * call left. The order of the level checks matters because each matching branch returns.
     */
    fun handleData(result: UserInfoResult?) {
        if (result == null) {
            return
        }
        // The viewer's own profile never shows the card.
        if (GlobalUserState.getGlobalState().isSelf(result.id)) {
            needShow(false)
            return
        }
        if (!result.is_friend) {
            needShow(false)
            return
        }
        if (result.room_status == null) {
            needShow(false)
            return
        }
        // Views are reused between calls, so the member views hidden by an earlier pair or game_
        // result must be shown again here.
        mRoomInfoMemberIv.visibility = View.VISIBLE
        mRoomInfoMemberTv.visibility = View.VISIBLE
        if (TextUtils.equals(result.room_status.level, "audio")) {
            needShow(true)

            turnIntoVoiceRoom()
            roomInfoRoomIdIv.visibility = View.VISIBLE
            mRoomCoverRoomId.text = result.room_status.room_id
            mRoomInfoMemberTv.text = result.room_status.userCount.toString()
            mRoomInfoName.text = Utils.filterUserName(result.room_status.title, 12)
            // Loads the cover at 150 by 150 with a placeholder drawable; a null cover or url
            // reaches the loader as null through the safe calls.
            PicassoUtils.loadSizedWithPlaceholder(
                mRoomCover.context,
                result.room_status?.cover?.url,
                mRoomCover,
                150,
                150,
                R.drawable.js_resources_imgs_voice_defaulticon_default_header_ic
            )
            // Replacing the listener on each call means a click always acts on the most recent
            // result.
            mRoomEnter.setOnClickListener { onDefaultRoomEnterClick(result, it) }
            return
        } else {
            // Any level other than audio is first offered to the werewolf service. A null service
            // or a false answer makes the comparison with true fail, and control falls through to
            // the pair check below. For example, "pair" reaches the pair branch only after the
            // service has declined it.
            val level = result.room_status.level
            val wereWolfCommonService = WereWolfModuleServicesHelper.getWereWolfCommonService()
            if (wereWolfCommonService?.isWereWolfFeatureEnabled(level) == true) {
                needShow(true)
                turnIntoWereWolf()
                roomInfoRoomIdIv.visibility = View.GONE
                // The service is looked up again here; if that lookup returns null, the name is
                // set to an empty string.
                val nameService = WereWolfModuleServicesHelper.getWereWolfCommonService()
                mRoomInfoName.text = if (nameService != null) nameService.translateWereWolfText(result.room_status.level) else ""
                mRoomInfoMemberTv.text = result.room_status.userCount.toString()
                mRoomEnter.setOnClickListener { onWereWolfRoomEnterClick(result, it) }
                return
            }
        }
        // Pair rooms hide the member count and the id icon, and use a fixed title string instead
        // of the room title.
        if (TextUtils.equals("pair", result.room_status.level)) {
            needShow(true)
            turnIntoMiniGame()
            mRoomInfoMemberIv.visibility = View.GONE
            mRoomInfoMemberTv.visibility = View.GONE
            roomInfoRoomIdIv.visibility = View.GONE
            mRoomInfoName.text = MessageUtils.getString(R.string.string_pair_title)
            // This listener does not use result, since the pair launch passes an empty room id.
            mRoomEnter.setOnClickListener { onPairRoomEnterClick(it) }
            return
        }

        // Undercover shows its own fixed title and cover drawable but keeps the member count.
        if (TextUtils.equals("undercover", result.room_status.level)) {
            needShow(true)
            turnIntoUnderCover()
            roomInfoRoomIdIv.visibility = View.GONE
            mRoomInfoName.text = MessageUtils.getString(R.string.string_personal_room_info_undercover)
            mRoomInfoMemberTv.text = result.room_status.userCount.toString()
            mRoomEnter.setOnClickListener { onUndercoverRoomEnterClick(result, it) }
            return
        }

        // Privacy rooms show a fixed private-room title in place of room_status.title, while still
        // showing the room id and the loaded cover.
        if (TextUtils.equals("privacy", result.room_status.level)) {
            needShow(true)
            turnIntoVoiceRoom()
            roomInfoRoomIdIv.visibility = View.VISIBLE
            mRoomCoverRoomId.text = result.room_status.room_id
            mRoomInfoMemberTv.text = result.room_status.userCount.toString()
            mRoomInfoName.text = MessageUtils.getString(R.string.private_room_title)
            PicassoUtils.loadSizedWithPlaceholder(
                mRoomCover.context,
                result.room_status?.cover?.url,
                mRoomCover,
                150,
                150,
                R.drawable.js_resources_imgs_voice_defaulticon_default_header_ic
            )
            mRoomEnter.setOnClickListener { onPrivacyRoomEnterClick(result, it) }

            return
        }

        // Prefix match: "game_abc" takes this branch, while "game" and an empty or null level do
        // not. The isEmpty guard rejects null and empty levels before startsWith runs.
        if (!TextUtils.isEmpty(result.room_status.level) && result.room_status.level.startsWith("game_")) {
            needShow(true)
            turnIntoMiniGame()
            mRoomInfoMemberIv.visibility = View.GONE
            mRoomInfoMemberTv.visibility = View.GONE
            roomInfoRoomIdIv.visibility = View.GONE
            mRoomInfoName.text = Utils.filterUserName(result.room_status.title, 12)
            // Clicking a game_ room launches the same "pair" entry as the pair branch, not the
            // game's own level.
            mRoomEnter.setOnClickListener { onMiniGameRoomEnterClick(it) }
            return
        }

        // FM rooms look like audio rooms but click through onFMRoomEnterClick, whose payload
        // carries no entry-source tag.
        if (TextUtils.equals(result.room_status.level, "fm")) {
            needShow(true)
            turnIntoVoiceRoom()
            roomInfoRoomIdIv.visibility = View.VISIBLE
            mRoomCoverRoomId.text = result.room_status.room_id
            mRoomInfoMemberTv.text = result.room_status.userCount.toString()
            mRoomInfoName.text = Utils.filterUserName(result.room_status.title, 12)
            PicassoUtils.loadSizedWithPlaceholder(
                mRoomCover.context,
                result.room_status?.cover?.url,
                mRoomCover,
                150,
                150,
                R.drawable.js_resources_imgs_voice_defaulticon_default_header_ic
            )
            mRoomEnter.setOnClickListener { onFMRoomEnterClick(result, it) }
            return
        }

        // solo_sing, hig_rocket and avalon use a fixed cover drawable instead of loading
        // room_status.cover.
        if (TextUtils.equals(result.room_status.level, "solo_sing")) {
            needShow(true)
            turnIntoVoiceRoom()
            roomInfoRoomIdIv.visibility = View.VISIBLE
            mRoomCoverRoomId.text = result.room_status.room_id
            mRoomInfoMemberTv.text = result.room_status.userCount.toString()
            mRoomInfoName.text = Utils.filterUserName(result.room_status.title, 12)
            mRoomCover.setImageResource(R.drawable.ic_robsing_cover)
            mRoomEnter.setOnClickListener { onSoloSingRoomEnterClick(result, it) }
            return
        }

        if (TextUtils.equals(result.room_status.level, "hig_rocket")) {
            needShow(true)
            turnIntoVoiceRoom()
            roomInfoRoomIdIv.visibility = View.VISIBLE
            mRoomCoverRoomId.text = result.room_status.room_id
            mRoomInfoMemberTv.text = result.room_status.userCount.toString()
            mRoomInfoName.text = Utils.filterUserName(result.room_status.title, 12)
            mRoomCover.setImageResource(R.drawable.ic_fox_cover)
            mRoomEnter.setOnClickListener { onFoxRoomEnterClick(result, it) }
            return
        }

        if (TextUtils.equals(result.room_status.level, "avalon")) {
            needShow(true)
            turnIntoVoiceRoom()
            roomInfoRoomIdIv.visibility = View.VISIBLE
            mRoomCoverRoomId.text = result.room_status.room_id
            mRoomInfoMemberTv.text = result.room_status.userCount.toString()
            mRoomInfoName.text = Utils.filterUserName(result.room_status.title, 12)
            mRoomCover.setImageResource(R.drawable.ic_blood_cover)
            mRoomEnter.setOnClickListener { onBloodRoomEnterClick(result, it) }
            return
        }

        // sud_match loads its cover like audio rooms but launches through startProfileRoom.
        if (TextUtils.equals(result.room_status.level, "sud_match")) {
            needShow(true)
            turnIntoVoiceRoom()
            roomInfoRoomIdIv.visibility = View.VISIBLE
            mRoomCoverRoomId.text = result.room_status.room_id
            mRoomInfoMemberTv.text = result.room_status.userCount.toString()
            mRoomInfoName.text = Utils.filterUserName(result.room_status.title, 12)
            PicassoUtils.loadSizedWithPlaceholder(
                mRoomCover.context,
                result.room_status?.cover?.url,
                mRoomCover,
                150,
                150,
                R.drawable.js_resources_imgs_voice_defaulticon_default_header_ic
            )
            mRoomEnter.setOnClickListener { onSudRoomEnterClick(result, it) }
            return
        }

        // Fallback for any level not matched above: the card is shown only when the room has a
        // non-empty cover url. For example, an unlisted level with a cover url is shown as a
        // generic room, and the same level with a null cover hides the card.
        if (!TextUtils.isEmpty(result.room_status?.cover?.url)) {
            needShow(true)
            turnIntoVoiceRoom()
            roomInfoRoomIdIv.visibility = View.VISIBLE
            mRoomCoverRoomId.text = result.room_status.room_id
            mRoomInfoMemberTv.text = result.room_status.userCount.toString()
            mRoomInfoName.text = Utils.filterUserName(result.room_status.title, 12)
            PicassoUtils.loadSizedWithPlaceholder(
                mRoomCover.context,
                result.room_status?.cover?.url,
                mRoomCover,
                150,
                150,
                R.drawable.js_resources_imgs_voice_defaulticon_default_header_ic
            )
            mRoomEnter.setOnClickListener { onTypedRoomEnterClick(result, it) }
            return
        } else {
            needShow(false)
        }
    }

    private fun turnIntoVoiceRoom() {
    }

    /**
     * The mini-game, werewolf and undercover helpers set a fixed drawable directly on mRoomCover,
     * with no loading step.
     */
    private fun turnIntoMiniGame() {
        mRoomCover.setImageResource(R.drawable.drawable_icon_personal_room_info_mini_game_icon)
    }

    private fun turnIntoWereWolf() {
        mRoomCover.setImageResource(R.drawable.drawable_icon_personal_room_info_werewolf)
    }

    private fun turnIntoUnderCover() {
        mRoomCover.setImageResource(R.drawable.drawable_icon_personal_room_info_undercover_icon)
    }

    // Follows the friend into the room through the launch activity with an enter-room payload
    private fun onDefaultRoomEnterClick(result: UserInfoResult, clickView: View) {
        // room_status was non-null when this listener was set, but it is read here through safe
        // calls, so null values reach CreateSimplePayload unchanged.
        val context: Context = mRoomEnter.context
        val roomId = result.room_status?.room_id
        val level = result.room_status?.level
        // Unlike the handlers that check UserMonitor.isInGame, this returns silently when
        // canEnterRoom(false) refuses, with no toast.
        if (!RoomLaunchActivity.canEnterRoom(false)) {
            return
        }
        val payload = EnterRoomPayload.CreateSimplePayload(roomId, level, "")
        // Tags the payload with its entry source; onFMRoomEnterClick builds the same payload
        // without this tag.
        payload.enterRoomFrom = "profile\u8ddf\u623f"
        val intent = Intent(context, RoomLaunchActivity::class.java)
        // The intent type and payload must be set before startActivityWithFlags, which receives
        // only the intent.
        IntentDataHelper.setIntentType(intent, "TYPE_ENTER_ROOM_FROM_RN")
        IntentDataHelper.setEnterRoomPayload(intent, payload)
        RoomLaunchActivity.startActivityWithFlags(context, intent)
    }

    /**
     * While the user is in a game, the launch is refused with the mini_game_enter_error toast;
     * otherwise the room is entered by id and level. Most of the handlers below follow this same
     * guard.
     */
    private fun onWereWolfRoomEnterClick(result: UserInfoResult, clickView: View) {
        if (!UserMonitor.isInGame()) {
            RoomLaunchActivity.startEnterRoom(
                mRoomEnter.context,
                result.room_status.room_id,
                result.room_status.level
            )
        } else {
            ToastToolKit.showRes(R.string.mini_game_enter_error)
        }
    }


    /**
     * An empty room id with level "pair" is passed, so the launch does not depend on the friend's
     * room.
     */
    private fun onPairRoomEnterClick(clickView: View) {
        if (!UserMonitor.isInGame()) {
            RoomLaunchActivity.startEnterRoom(
                mRoomEnter.context,
                "",
                "pair"
            )
        } else {
            ToastToolKit.showRes(R.string.mini_game_enter_error)
        }
    }

    /**
     * Same launch arguments as onPairRoomEnterClick, which the game_ branch relies on.
     */
    private fun onMiniGameRoomEnterClick(clickView: View) {
        if (!UserMonitor.isInGame()) {
            RoomLaunchActivity.startEnterRoom(
                mRoomEnter.context,
                "",
                "pair"
            )
        } else {
            ToastToolKit.showRes(R.string.mini_game_enter_error)
        }
    }


    private fun onPrivacyRoomEnterClick(
        result: UserInfoResult,
        clickView: View
    ) {
        if (!UserMonitor.isInGame()) {
            RoomLaunchActivity.startEnterRoom(
                mRoomEnter.context,
                result.room_status.room_id,
                result.room_status.level
            )
        } else {
            ToastToolKit.showRes(R.string.mini_game_enter_error)
        }
    }

    /**
     * Builds its intent the same way as onDefaultRoomEnterClick and with the same silent refusal.
     * Here room_status is read without safe calls, so it must still be non-null when the click
     * happens.
     */
    private fun onFMRoomEnterClick(
        result: UserInfoResult,
        clickView: View
    ) {
        val context: Context = mRoomEnter.context
        val roomId = result.room_status.room_id
        val level = result.room_status.level
        // Returns without feedback when canEnterRoom(false) refuses.
        if (!RoomLaunchActivity.canEnterRoom(false)) {
            return
        }
        val payload = EnterRoomPayload.CreateSimplePayload(roomId, level, "")
        val intent = Intent(context, RoomLaunchActivity::class.java)
        IntentDataHelper.setIntentType(intent, "TYPE_ENTER_ROOM_FROM_RN")
        IntentDataHelper.setEnterRoomPayload(intent, payload)
        RoomLaunchActivity.startActivityWithFlags(context, intent)
    }

    private fun onUndercoverRoomEnterClick(
        result: UserInfoResult,
        clickView: View
    ) {
        if (!UserMonitor.isInGame()) {
            RoomLaunchActivity.startEnterRoom(
                mRoomEnter.context,
                result.room_status.room_id,
                result.room_status.level
            )
        } else {
            ToastToolKit.showRes(R.string.mini_game_enter_error)
        }
    }

    private fun onSoloSingRoomEnterClick(result: UserInfoResult, clickView: View) {
        if (!UserMonitor.isInGame()) {
            RoomLaunchActivity.startEnterRoom(
                mRoomEnter.context,
                result.room_status.room_id,
                result.room_status.level
            )
        } else {
            ToastToolKit.showRes(R.string.mini_game_enter_error)
        }
    }

    /**
     * Fox, blood, sud and the fallback handler go through startProfileRoom instead of
     * startEnterRoom, still behind the isInGame guard.
     */
    private fun onFoxRoomEnterClick(result: UserInfoResult, clickView: View) {
        if (!UserMonitor.isInGame()) {
            RoomLaunchActivity.startProfileRoom(
                mRoomEnter.context,
                result.room_status.room_id,
                result.room_status.level
            )
        } else {
            ToastToolKit.showRes(R.string.mini_game_enter_error)
        }
    }


    private fun onBloodRoomEnterClick(
        result: UserInfoResult,
        clickView: View
    ) {
        if (!UserMonitor.isInGame()) {
            RoomLaunchActivity.startProfileRoom(
                mRoomEnter.context,
                result.room_status.room_id,
                result.room_status.level
            )
        } else {
            ToastToolKit.showRes(R.string.mini_game_enter_error)
        }
    }

    private fun onSudRoomEnterClick(result: UserInfoResult, clickView: View) {
        if (!UserMonitor.isInGame()) {
            RoomLaunchActivity.startProfileRoom(
                mRoomEnter.context,
                result.room_status.room_id,
                result.room_status.level
            )
        } else {
            ToastToolKit.showRes(R.string.mini_game_enter_error)
        }
    }

    /**
     * Used by the cover-url fallback in handleData, so any unlisted level with a cover launches
     * through startProfileRoom.
     */
    private fun onTypedRoomEnterClick(
        result: UserInfoResult,
        clickView: View
    ) {
        if (!UserMonitor.isInGame()) {
            RoomLaunchActivity.startProfileRoom(
                mRoomEnter.context,
                result.room_status.room_id,
                result.room_status.level
            )
        } else {
            ToastToolKit.showRes(R.string.mini_game_enter_error)
        }
    }

    /**
     * Public, so callers can hide or show the card directly. Showing reapplies the light colors
     * each time; hiding leaves the colors and listener in place for the next show.
     */
    fun needShow(show: Boolean) {
        if (show) {
            mRootView.visibility = View.VISIBLE
            setLightColor()
        } else {
            mRootView.visibility = View.GONE
        }
    }
}
