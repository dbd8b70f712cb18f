/*
 * Keeps the seat views of a spy voice room in step with server messages. The constructor builds a
 * SparseArray of SpyRoomChair keyed by seat position from layout views found by reflection, then
 * marks locked seats and seats the datasource's current players. Two SpyRoomProcessable observers
 * turn incoming SpyRoomMessenger events into calls on those chairs and into countdown or result
 * dialogs. Events cover seat changes, speaking turns, votes, deaths, game over and gifts. A
 * SafeHandler is resumed in the constructor, carries the timed gift animations, and is released in
 * destroy after every chair is destroyed.
 */
package cybemex.project.spyroom.component

import android.graphics.PointF
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import com.R
import com.garteria.PLog
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable

import java.util.ArrayList


import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionUpdateUserInfo
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.utils.Utils
import cybemex.project.spyroom.SpyRoomConfig
import cybemex.project.spyroom.SpyRoomContext
import cybemex.project.spyroom.SpyRoomProcessable
import cybemex.project.spyroom.data.SpyRoomConstants
import cybemex.project.spyroom.data.SpyRoomHelper
import cybemex.project.spyroom.dialog.SpyRoomAddFriendDialog
import cybemex.project.spyroom.dialog.SpyRoomGameOverDialog
import cybemex.project.spyroom.dialog.SpyRoomVoteResultDialog
import cybemex.project.spyroom.element.SpyRoomChair
import cybemex.project.spyroom.model.SpyRoomMessenger
import cybemex.project.voice.model.VoiceAddFriendBean
import cybemex.project.voice.model.VoiceSAFBean
import cybemex.project.voice.model.VoiceSimpleUserBean
import cybemex.project.voice.model.VoiceSpyBeforeVote
import cybemex.project.voice.model.VoiceSpyGameDeathInfo
import cybemex.project.voice.model.VoiceSpyGameOverBean
import cybemex.project.voice.model.VoiceSpyVoteResult

import unnamed.CommonHelper
import unnamed.LogStringUtils

class SpyRoomStageView : Destroyable, Keepable {

    private var spyRoomContext: SpyRoomContext

    private var contentView: ViewGroup

    /**
     * Keyed by chair position as set in initChairs; a key with no chair returns null, so every
     * lookup goes through a null check or a safe call.
     */
    private var chairs = SparseArray<SpyRoomChair>()

    /**
     * Resumed in the constructor and released in destroy; gift animation runnables are posted
     * through it so they can be delayed.
     */
    private val mSafeHandler = SafeHandler()


    /**
     * initChairs must run before initPlayer, because initPlayer only updates chairs it finds in
     * the map; in the other order every lookup would return null and no seat would be shown.
     */
    constructor(contentView: ViewGroup, spyRoomContext: SpyRoomContext) {
        this.contentView = contentView
        this.spyRoomContext = spyRoomContext
        initChairs(contentView)
        initPlayer()
        mSafeHandler.resume()
    }

    /**
     * Also called from handleRestore after the chairs are cleared, so it must set the full seat
     * state from the datasource alone: first the locked seats, then every player at its computed
     * position.
     */
    private fun initPlayer() {
        //初始化已上/下坐人员
        val playerUnLock = spyRoomContext.datasource.lockedSeatList
        for (integer in playerUnLock) {
            // Entries rejected by isLegalPosition, or whose computed position has no chair, are
            // skipped without notice.
            if (SpyRoomHelper.isLegalPosition(integer)) {
                if (chairs[computePosition(integer)] != null) {
                    chairs[computePosition(integer)].lock()
                }
            }
        }
        val players = spyRoomContext.datasource.players
        for (spyRoomPlayer in players) {
            if (chairs[computePosition(spyRoomPlayer.position)] != null) {
                chairs[computePosition(spyRoomPlayer.position)].upSeat(spyRoomPlayer)
            }
        }
    }

    /**
     * For each position from minChairPosition up to but not including maxRealChair, reads the R.id
     * field named spy_player_<position> by reflection and wraps the matching view in a
     * SpyRoomChair. For example, position 3 reads field spy_player_3.
     */
    private fun initChairs(contentView: ViewGroup) {
        for (position in SpyRoomConfig.minChairPosition until SpyRoomConfig.maxRealChair) {
            try {
                val viewId = R.id::class.java.getField("spy_player_$position").getInt(null)
                PLog.d(TAG, "chairId = " + viewId + ", position = " + position)
                val headLayout = contentView.findViewById<ViewGroup>(viewId)
                chairs.put(position, SpyRoomChair(position, headLayout))
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Both handlers read the user id from the payload and pass it to downSeat. That method empties
     * whichever seat the datasource currently records for that user, before the main observer
     * seats anyone at the destination.
     */
    var preObserver: SpyRoomProcessable = object : SpyRoomProcessable() {
        override fun handleDownSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            var userId = spyRoomMessenger!!.payload.optString(SpyRoomConstants.USER_ID_LOWER)
            downSeat(userId)
            return false
        }

        override fun handleUpSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            var userId = spyRoomMessenger!!.payload.optString(SpyRoomConstants.USER_ID_LOWER)
            downSeat(userId)
            return false
        }
    }

    /**
     * Maps each room event to chair state changes; every handler returns false after updating the
     * view.
     */
    var observer: SpyRoomProcessable = object : SpyRoomProcessable() {

        override fun handleUpdateMaster(spyRoomMessenger: SpyRoomMessenger): Boolean {
            // Resets every chair to normal first, so only one chair can end up marked as master;
            // the master chair is indexed directly by SpyRoomConfig.masterPosition.
            for (position in SpyRoomConfig.minChairPosition until SpyRoomConfig.maxChair) {
                chairs[computePosition(position)]?.changeToNormal()
            }
            chairs[SpyRoomConfig.masterPosition]?.changeToMaster()
            return false
        }

        override fun handlePrepare(spyRoomMessenger: SpyRoomMessenger): Boolean {
            // The player's position from the message is used directly as the chairs key here,
            // without computePosition.
            chairs[spyRoomMessenger.newPlayer.position]?.prepare()
            return false
        }

        override fun handleUnPrepare(spyRoomMessenger: SpyRoomMessenger): Boolean {
            chairs[spyRoomMessenger.newPlayer.position]?.unPrepare()
            return false
        }

        override fun handleGameStart(spyRoomMessenger: SpyRoomMessenger): Boolean {
            // Clears the prepared mark on all chairs when the round begins.
            for (position in SpyRoomConfig.minChairPosition until SpyRoomConfig.maxChair) {
                chairs[computePosition(position)]?.unPrepare()
            }
            return false
        }

        override fun handleSpeak(spyRoomMessenger: SpyRoomMessenger): Boolean {
            LogStringUtils.debugLogWithInt(spyRoomMessenger.newPlayer.position, "speaking position = ", TAG)
            chairs[spyRoomMessenger.newPlayer.position]?.speak()
            return false
        }

        override fun handleEndSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean {
            val position = spyRoomMessenger.payload.optInt(SpyRoomConstants.POSITION)
            chairs[computePosition(position)]?.endSpeech()
            return false
        }

        // Ends any speech and shows the vote tag on every chair. It then parses the payload as
        // VoiceSpyBeforeVote and starts voting only on chairs in the alives list. A null or empty
        // alives list leaves no chair in voting state.
        override fun handleStartVote(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (position in SpyRoomConfig.minChairPosition until SpyRoomConfig.maxChair) {
                chairs[computePosition(position)]?.endSpeech()
                chairs[computePosition(position)]?.showVoteTag()
            }
            var voteInfo = GsonParser.fromJson(VoiceSpyBeforeVote::class.java, spyRoomMessenger.payload.toString()) as VoiceSpyBeforeVote
            voteInfo.alives?.let {
                if (it.isNotEmpty()) {
                    for (p in it)
                        chairs[computePosition(p)]?.startVote()
                }
            }
            return false
        }

        override fun handleUnSpeak(spyRoomMessenger: SpyRoomMessenger): Boolean {
            chairs[spyRoomMessenger.newPlayer.position]?.endSpeak()
            return false
        }


        // Clears every chair, re-seats players through initPlayer, and then reapplies the current
        // speaker and the dead players from RestoreResult. Clearing must come first, or it would
        // wipe the restored speech and death marks.
        override fun handleRestore(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (position in SpyRoomConfig.minChairPosition until SpyRoomConfig.maxChair) {
                chairs[computePosition(position)]?.clear()
            }
            initPlayer()
            val restoreResult = GsonParser.getGson().fromJson(spyRoomMessenger.payload.toString(), RestoreResult::class.java)
            val data = restoreResult!!.game_info
            data.speech_info?.current?.position?.let {
                if (SpyRoomHelper.isPlayer(it))
                    chairs[computePosition(it)]?.startSpeech()
            }
            data.death_info?.let {
                // Death positions index chairs directly, and only positions that isPlayer accepts
                // are marked out.
                for (deathInfo in data.death_info?.toList()!!) {
                    if (SpyRoomHelper.isPlayer(deathInfo.position))
                        chairs[deathInfo.position]?.out()
                }
            }
            return false
        }

        override fun handleGameOver(spyRoomMessenger: SpyRoomMessenger): Boolean {
            // The result dialog is shown before reOpenGame resets the chairs for the next round.
            var spyGameOver = GsonParser.fromJson(VoiceSpyGameOverBean::class.java, spyRoomMessenger.payload.toString()) as VoiceSpyGameOverBean
            showGameOver(spyGameOver!!)
            reOpenGame()
            return false
        }

        override fun handleLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchSeatToEmpty(spyRoomMessenger.newPlayer.position)
            return false
        }

        override fun handleJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchSeatToBeSeated(spyRoomMessenger.newPlayer.position)
            return false
        }

        // Ends speech on every chair before starting it on the payload's POSITION, so at most one
        // chair shows as speaking.
        override fun handleStartSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (position in SpyRoomConfig.minChairPosition until SpyRoomConfig.maxChair) {
                chairs[computePosition(position)]?.endSpeech()
            }
            val position = spyRoomMessenger.payload.optInt(SpyRoomConstants.POSITION)
            chairs[computePosition(position)]?.startSpeech()
            return false
        }

        // Reads the destination seat from DEST_POSITION and seats whichever player the datasource
        // records there.
        override fun handleUpSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            val position = spyRoomMessenger.payload.optInt(SpyRoomConstants.DEST_POSITION)
            switchSeatToBeSeated(position)
            return false
        }

        override fun handleDownSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            val position = spyRoomMessenger.payload.optInt(SpyRoomConstants.DEST_POSITION)
            switchSeatToEmpty(position)
            return false
        }

        override fun handleKickOut(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchSeatToEmpty(spyRoomMessenger.newPlayer.position)
            return false
        }

        override fun handleVoteResult(spyRoomMessenger: SpyRoomMessenger): Boolean {
            showVote(spyRoomMessenger)
            return false
        }


        override fun handleDeathInfo(spyRoomMessenger: SpyRoomMessenger): Boolean {
            var spyGameDeathInfo = GsonParser.fromJson(VoiceSpyGameDeathInfo::class.java, spyRoomMessenger!!.payload.toString()) as VoiceSpyGameDeathInfo
            showDeathInfo(spyGameDeathInfo!!)
            return false
        }

        override fun handleUpdateUserInfo(spyRoomMessenger: SpyRoomMessenger): Boolean {
            // Only the chair at the updated user's position is refreshed.
            var actionUpdateUserInfo = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateUserInfo::class.java, spyRoomMessenger!!.payload.toString()) as ServerActionUpdateUserInfo
            chairs[actionUpdateUserInfo.user.position]?.refreshPlayer()
            return false
        }

        override fun handleChat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            var actionRoomChat = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomChat::class.java, spyRoomMessenger!!.payload.toString()) as ServerActionRoomChat
            // Only chat messages that carry a gift cause any change here; plain chat is ignored.
            actionRoomChat.gift?.let {
                sendGift(it)
            }
            return false
        }

        override fun handleAddFriend(spyRoomMessenger: SpyRoomMessenger): Boolean {
            addFriend()
            return false
        }

        // Takes no action for this event.
        override fun handleVoteInfoTemporary(spyRoomMessenger: SpyRoomMessenger): Boolean {
            return false
        }

    }

    /**
     * Uses only the most recent entry of addFriendIds; last() throws NoSuchElementException if the
     * list is empty. The dialog is shown only while that entry is not handled.
     */
    private fun addFriend() {
        var voiceAddFriendBean = spyRoomContext.datasource.addFriendIds.last()
        if (!voiceAddFriendBean.isHandle) {
            SpyRoomAddFriendDialog(contentView.context, voiceAddFriendBean.id).show();
        }
    }


    /**
     * Turns a message position into a chairs key through SpyRoomHelper.computePosition; most chair
     * lookups in this class go through it.
     */
    private fun computePosition(position: Int): Int {
        return SpyRoomHelper.computePosition(position)
    }


    /**
     * Takes no action when the datasource has no user with this id.
     */
    private fun downSeat(userId: String) {
        var spyRoomPlayer = spyRoomContext.datasource.findUserById(userId)
        if (spyRoomPlayer != null) {
            switchSeatToEmpty(spyRoomPlayer.position)
        }

    }

    /**
     * Seats a player only when isPlayer accepts the position and the datasource has a player
     * there; any exception is logged and not rethrown.
     */
    private fun switchSeatToBeSeated(position: Int) {
        try {
            if (SpyRoomHelper.isPlayer(position)) {
                var spyRoomPlayer = spyRoomContext.datasource.findUserByPosition(position)
                if (spyRoomPlayer != null) {
                    chairs[computePosition(position)]?.upSeat(spyRoomPlayer)
                }
            }
        } catch (e: Exception) {
            LogStringUtils.debugLogConcat("switchSeatToBeSeated : ", e.message, TAG)
        }
    }

    /**
     * Empties the chair for positions that isPlayer accepts; exceptions are logged and swallowed.
     */
    private fun switchSeatToEmpty(position: Int) {
        try {
            if (SpyRoomHelper.isPlayer(position)) {
                chairs[computePosition(position)]?.downSeat()
            }
        } catch (e: Exception) {
            LogStringUtils.debugLogConcat("switchSeatToEmpty : ", e.message, TAG)
        }
    }



    /**
     * Destroys chairs from minChairPosition up to but not including maxChair, then releases the
     * handler.
     */
    override fun destroy() {
        for (position in SpyRoomConfig.minChairPosition until SpyRoomConfig.maxChair) {
            chairs[computePosition(position)]?.destroy()
        }
        mSafeHandler.release()
    }

    /**
     * Does nothing when EffectsManager.SupportThisCard accepts the gift type. Otherwise it needs
     * screen points for both ends, which are only looked up when both positions are at most
     * maxChair. The flying animation also needs a chair at the recipient's position.
     */
    private fun sendGift(giftInfo: ServerActionChat.ServerActionChatGift) {
        if (!EffectsManager.SupportThisCard(giftInfo.type)) {
            val from = giftInfo.from
            val to = giftInfo.to
            var fromPointF: PointF? = null
            var toPointF: PointF? = null
            if (from <= SpyRoomConfig.maxChair && to <= SpyRoomConfig.maxChair) {
                fromPointF = getGiftPosition(from)
                toPointF = getGiftPosition(to)
            }
            if (fromPointF != null && toPointF != null) {
                // Looked up by the raw position, while the screen points above go through
                // computePosition.
                val toChair = chairs[to]
                var headWith: Int = 0
                var headHeight: Int = 0
                val startPointF: PointF = PointF(fromPointF.x, fromPointF.y)
                var endPointF: PointF = PointF(toPointF.x, toPointF.y)
                // These shadow the outer from and to: from here on they are the players at those
                // positions, while giftInfo.from and giftInfo.to still hold the positions.
                val from = spyRoomContext.datasource.findUserByPosition(from)
                val to = spyRoomContext.datasource.findUserByPosition(to)
                if (toChair != null) {
                    headWith = toChair.getHeadWidth()
                    headHeight = toChair.getHeadHeight()
                    if (TextUtils.isEmpty(giftInfo.graffiti)) {
                        // Posts one animation per send_count, spaced 800 ms apart; send_count 3
                        // fires at 0, 800 and 1600 ms, and send_count 0 fires none.
                        for (index in 0 until giftInfo.send_count) {
                            mSafeHandler.postDelaySafely(Runnable {
                                EffectsManager.DispatchAnimEvent(
                                        contentView.context,
                                        "GIFT_FROM_TYPE_VOICE",
                                        giftInfo.type,
                                        startPointF,
                                        endPointF, 1, 1, headWith, headHeight,
                                        giftInfo.from,
                                        giftInfo.to,
                                        from?.headImageUrl,
                                        from?.userName,
                                        to?.headImageUrl,
                                        to?.userName)
                            }, (index * 800).toLong())
                        }
                    } else {
                        // A graffiti gift plays one graffiti animation instead of the per-count
                        // flights.
                        mSafeHandler.post(Runnable { playGraffitiAnim(giftInfo) })
                    }
                }
                // Reports an event only when the recipient at giftInfo.to is the current user.
                val userId = spyRoomContext.datasource.findUserByPosition(giftInfo.to)?.userId
                if (CommonHelper.isCurrentUser(userId))
                    ApplicationReporter.report("u8grns")
                try {
                    // The rebate animation needs a supported type, a non-null rebate and a
                    // recipient position that isPlayer accepts; any exception here is only
                    // printed.
                    if (EffectsManager.SupportThisType(giftInfo.type)) {
                        giftInfo.rebate?.run {
                            val rebateStr = this.value.toString()
                            if (!TextUtils.isEmpty(rebateStr)) {
                                if (SpyRoomHelper.isPlayer(giftInfo.to)) {
                                    PLog.d("gift-rebate", "to:" + giftInfo.to)
                                    EffectsManager.DispatchRebateAnimEvent(contentView.context, rebateStr, giftInfo.rebate.img, startPointF, endPointF, 1, 1, headWith, headHeight)
                                }
                                // When the recipient is someone other than the current user and
                                // not a tourist id, the run block is left early, after the rebate
                                // animation has already been dispatched.
                                if (to != null && !TextUtils.equals(to!!.userId, GlobalUserState.getGlobalState().getUserId()) && !Utils.checkUserIdIsTourist(to!!.userId)) {
                                    PLog.d("gift-rebate", "is not self and tourist")
                                    return@run
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    companion object {

        private const val TAG = "SpyRoomStageView"

        private fun playGraffitiAnim(gift: ServerActionChat.ServerActionChatGift) {
            EffectsManager.GraffitiAnimEvent(gift.graffiti, gift.type, gift.image, null)
        }

        private fun dismissVoteDialog(dialog: SpyRoomVoteResultDialog) {
            dialog.dismiss();
        }

        @JvmStatic
        fun dismissGameOverDialog(dialog: SpyRoomGameOverDialog, v: View) {
            dialog.dismiss()
        }

        private fun dismissDeathInfoDialog(dialog: SpyRoomVoteResultDialog) {
            dialog.dismiss()
        }

        private fun dismissVoteResultDialog(dialog: SpyRoomVoteResultDialog) {
            dialog.dismiss()
        }

        /**
         * Takes the view as an argument because companion functions have no instance; it ends
         * voting on every chair up to but not including maxChair.
         */
        private fun endVote(view: SpyRoomStageView) {
            for (position in SpyRoomConfig.minChairPosition until SpyRoomConfig.maxChair) {
                view.chairs[view.computePosition(position)]?.endVote()
            }
        }
    }

    /**
     * Positions up to maxChair give the chair's on-screen point, or null if no chair exists.
     * Larger positions give (screenWidth, screenHeight), the bottom-right screen corner.
     */
    private fun getGiftPosition(position: Int): PointF? {
        if (position <= SpyRoomConfig.maxChair) {
            if (chairs[computePosition(position)] != null) return chairs[computePosition(position)].getPositionOnScreen()
        } else {
            var location: IntArray = intArrayOf(ScreenUtils.screenWidth, ScreenUtils.screenHeight)
            return PointF(location[0].toFloat(), location[1].toFloat())
        }
        return null
    }

    private fun reOpenGame() {
        // Uses an inclusive range, so maxChair itself is included here, unlike the other chair
        // loops in this class.
        for (position in SpyRoomConfig.minChairPosition..SpyRoomConfig.maxChair) {
            chairs[computePosition(position)]?.reOpenGame()
        }
    }


    /**
     * Uses only the first death entry: the killed chair is marked out, indexed directly. The
     * dialog appears only when the local user is a player. A role equal to SPY_TAG shows the spy
     * label, and any other role shows the good label.
     */
    private fun showDeathInfo(deathInfo: VoiceSpyGameDeathInfo?) {
        deathInfo?.death_info?.let {
            if (deathInfo.death_info.size > 0) {
                val spyRoomDeathInfo = deathInfo.death_info.get(0)
                val killed = spyRoomDeathInfo.killed
                if (SpyRoomHelper.isPlayer(killed))
                    chairs[killed]?.out()
                if (SpyRoomHelper.isPlayer()) {
                    var role = if (TextUtils.equals(SpyRoomConstants.SPY_TAG, spyRoomDeathInfo.role)) MessageUtils.getString(R.string.str_voice_role_spy) else MessageUtils.getString(R.string.goodman)
                    val spyRoomVoteResultDialog = SpyRoomVoteResultDialog(contentView.context)
                    spyRoomVoteResultDialog.showOut(killed, role)
                    // The countdown is in seconds, taken from a duration in milliseconds; 5000
                    // gives 5.
                    spyRoomVoteResultDialog.startCount(deathInfo.duration / 1000) { dismissDeathInfoDialog(spyRoomVoteResultDialog) }
                }
            }
        }
    }

    /**
     * Takes the civilian and spy words from the first entry of each role list. isSpy starts from
     * whether any undercover position belongs to the local user. Victory means the local user's
     * selfPosition is in winners. Any exception while building the lists logs a message, and no
     * dialog is shown.
     */
    private fun showGameOver(spyGameOver: VoiceSpyGameOverBean?) {
        val winners = spyGameOver!!.winners
        val undercover = spyGameOver.roles.undercover
        val people = spyGameOver.roles.people
        var goodRole = ""
        if (people != null && people.size > 0) {
            goodRole = people.get(0).detail
            for (info in people) {
                if (SpyRoomHelper.isSelf(info.position)) {
                }
            }
        }

        var spyRole = ""
        var isSpy = false
        if (undercover != null && undercover.size > 0) {
            spyRole = undercover.get(0).detail
            if (TextUtils.isEmpty(spyRole)) {
                // With no spy word given, picks whichever word of the pair differs from the
                // civilian word; goodRole "apple" with words ("apple", "pear") gives "pear".
                spyGameOver.words?.let {
                    spyRole = (if (TextUtils.equals(goodRole, it.first)) it.second else it.first)!!
                }
            }
            isSpy = undercover.any { SpyRoomHelper.isSelf(it.position) }
        }
        val personalData = PersonalDataHelper.getPersonalData()
        // A null winners list counts as a loss.
        val isVictory = winners?.contains(personalData?.selfPosition) ?: false
        val tempocover = personalData?.selfRole

        // The stored selfRole, compared against the two words, overrides the position-based isSpy
        // when it matches either word.
        if (TextUtils.equals(spyRole, tempocover)) {
            isSpy = true;
        } else if (TextUtils.equals(goodRole, tempocover)) {
            isSpy = false;
        }

        PLog.d(TAG, "isSpy = " + isSpy + ", isVictory = " + isVictory)
        try {
            val spyList = ArrayList<VoiceSimpleUserBean>()
            for (p in spyGameOver?.roles?.undercover!!) {
                val spyRoomPlayer = spyRoomContext.datasource.findUserByPosition(p.position)
                spyRoomPlayer?.apply {
                    // The local user is inserted at index 0, so they are listed first on their
                    // side.
                    if (SpyRoomHelper.isSelf(userId)) {
                        spyList.add(0, VoiceSimpleUserBean(userId, userName, headImageUrl, position, special_id_info))
                    } else {
                        spyList.add(VoiceSimpleUserBean(userId, userName, headImageUrl, position, special_id_info))
                    }
                }
            }
            val peopleList = ArrayList<VoiceSimpleUserBean>()
            for (info in spyGameOver.roles.people) {
                val spyRoomPlayer = spyRoomContext.datasource.findUserByPosition(info.position)
                spyRoomPlayer?.apply {
                    if (SpyRoomHelper.isSelf(userId)) {
                        peopleList.add(0, VoiceSimpleUserBean(userId, userName, headImageUrl, position, special_id_info))
                    } else {
                        peopleList.add(VoiceSimpleUserBean(userId, userName, headImageUrl, position, special_id_info))
                    }
                }
            }
            val data = VoiceSAFBean()
            data.isSpy = isSpy
            data.victory = isVictory
            data.spyWord = spyRole
            data.goodWord = goodRole
            // The local user's own side is always placed in first.
            if (isSpy) {
                data.first = spyList
                data.second = peopleList
            } else {
                data.first = peopleList
                data.second = spyList
            }
            if (SpyRoomHelper.isPlayer()) {
                val dialog = SpyRoomGameOverDialog(contentView.context)
                dialog.setOnConfirmClickedListener { v -> dismissGameOverDialog(dialog, v) }
                dialog.setData(data)
                dialog.show()
            }
        } catch (e: Exception) {
            PLog.d(TAG, "no user message!")
        }
    }

    /**
     * Handles only results of type "death", ending voting on every chair first. A finished vote
     * clears vote marks and shows a countdown dialog: a PK dialog when need_pk is set and
     * positions is non-empty, or a give-up dialog when positions is null or empty. An unfinished
     * vote updates the live tallies.
     */
    private fun showVote(it: SpyRoomMessenger?) {
        val result = GsonParser.fromJson(VoiceSpyVoteResult::class.java, it!!.payload.toString()) as VoiceSpyVoteResult
        if (TextUtils.equals(result.type, "death")) {
            endVote(this)
            if (result.finished) {
                // These chairs are indexed directly by position, without computePosition.
                for (position in SpyRoomConfig.minChairPosition until SpyRoomConfig.maxChair) {
                    chairs[position]?.clearVoteInfo()
                    chairs[position]?.hideVoteTag()
                }
                // Seconds for the dialog countdown, from a duration in milliseconds.
                val stopAllShock = result!!.duration / 1000;
                val positions = result!!.positions
                if (positions != null && positions!!.size > 0) {
                    val needPk = result!!.need_pk
                    if (needPk) {//平票需要PK
                        if (SpyRoomHelper.isPlayer()) {
                            val pkDialog = SpyRoomVoteResultDialog(contentView.context)
                            pkDialog.showPK(result.positions)
                            pkDialog.startCount(stopAllShock) { dismissVoteDialog(pkDialog) }
                        }
                    }
                } else {
                    val giveUpDialog: SpyRoomVoteResultDialog
                    if (SpyRoomHelper.isPlayer()) {
                        giveUpDialog = SpyRoomVoteResultDialog(contentView.context)
                        giveUpDialog.showGiveUp()
                        giveUpDialog.startCount(stopAllShock) { dismissVoteResultDialog(giveUpDialog) }
                    }
                }
            } else {
                // Hides the local user's own vote tag, then redraws each voted-for chair from
                // vote_info. With {3: [1, 5]}, chair 3 is cleared and gets the players at 1 and 5
                // as voters, then chairs 1 and 5 hide their vote tags.
                this.chairs[computePosition(PersonalDataHelper.getPersonalData().selfPosition)]?.hideVoteTag()
                val voteInfo: MutableSet<Int> = result.vote_info.keys
                for (position in voteInfo) {
                    if (SpyRoomHelper.isPlayer(position)) {
                        this.chairs[position]?.clearVoteInfo()
                        val voteList = result.vote_info?.get(position)
                        voteList?.let {
                            for (p in it) {
                                this.chairs[position]?.beVote(spyRoomContext.datasource.findUserByPosition(p)!!)
                            }
                        }
                        if (position != -1) {
                            voteList?.let {
                                for (p in it) {
                                    this.chairs[computePosition(p)]?.hideVoteTag()
                                }
                            }
                        }

                    }
                }

            }
        }

    }


}
