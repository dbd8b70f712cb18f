/*
 * Routes many one-argument callbacks through one function object: the constructor captures a
 * receiver and a payload, the caller passes a value, and kind picks the branch that casts all
 * three to the types that branch expects. Most branches update views, dialogs or adapters, or
 * start API requests whose replies go to other callback objects, and return Unit or null. Kinds
 * 20, 21 and the else branch run on an SQLiteConnection and return the insert result or a queried
 * VideoSheetStateEntity. Any kind not matched, including 19 and negative values, falls to the else
 * branch.
 */
package unnamed

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import com.garteria.PLog
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.cybemex.room_robsing.RobSingHomeActivity
import com.cybemex.room_robsing.dialog.RobSingFastMessageDialog
import com.cybemex.room_robsing.dialog.RobSingInputMethodDialog
import com.cybemex.room_robsing.dialog.RobSingPeopleDialog
import com.cybemex.room_robsing.dialog.RobSingRankingDialog
import com.cybemex.room_robsing.dialog.RobSingSearchDialog
import com.cybemex.room_robsing.dialog.RobSingSettingDialog
import com.cybemex.room_robsing.ui.RobSingActionView
import com.cybemex.room_robsing.ui.RobSingTopView

import cybemex.couple.activity.CoupleBlessListActivity
import cybemex.couple.api.CoupleApiManager
import cybemex.couple.dialog.CoupleSetGiftDialog
import cybemex.liteVideo.diaog.InputTextMsgDialog
import cybemex.project.chat.adapter.GroupManagementAdapter
import cybemex.project.chat.adapter.GroupManagementCallback
import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.common.activity.RoomWelcomeDecorActivity
import cybemex.project.common.dialog.RoomWelcomeEditDialog
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean
import cybemex.project.common.engine.context.RoomSettingContext
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.BannerActivitiesResult
import cybemex.project.common.model.FriendItem
import cybemex.project.common.room.dao.SongSheetStateDao_Impl
import cybemex.project.common.room.entity.SongSheetStateEntity
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.web.BannerWebViewActivity
import cybemex.project.dialog.AitRnSelectingPeopleDialog
import cybemex.project.dialog.RNInputMethodDialog
import cybemex.project.hig.battle.BattleApiManager
import cybemex.project.hig.battle.activity.BattleLobbyActivity
import cybemex.project.hig.battle.adapter.BattleLobbyLevelAdapter
import cybemex.project.hig.battle.bean.SudBattleModeConfigBean
import cybemex.project.voice.model.FeedShareConfigBean
import cybemex.project.voice.packet.dialog.PacketSendDialog
import cybemex.project.voice.video.IptvSourceSummary
import cybemex.project.voice.video.adapter.IptvSourceAdapter
import cybemex.project.voice.video.dao.VideoSheetStateDao_Impl
import cybemex.project.voice.video.dao.VideoSheetStateEntity
import cybemex.project.voice.wedding.ReweddingConfig
import cybemex.project.voice.wedding.activity.ReweddingBookActivity
import cybemex.relationship.IntimateRelEffectActivity
import cybemex.relationship.api.RelationshipApiManager
import cybemex.relationship.bean.RelEffectListBean
import cybemex.relationship.bean.TokensListBean
import cybemex.relationship.dailogfragment.RelationshipShareDailog
import cybemex.relationship.dailogfragment.RoomRelationshipDailogFragment

/**
 * Shared one-argument callback; [kind] selects which handler runs with the captured
 * [receiver] and [payload].
 */
class CallbackSwitch(
    val kind: Int,
    val receiver: Any?,
    val payload: Any?
) : (Any?) -> Any? {
    /**
     * Each branch casts receiver, payload and value with unchecked as, so a kind paired with
     * arguments of other types throws ClassCastException, not a silent no-op.
     */
    override fun invoke(value: Any?): Any? {
        val self = receiver
        val extra = payload
        val currentValue = value
        val unitValue = Unit
        val negativeOne = -1
        val zero = 0
        val two = 2
        val six = 6
        // The when result is the return value, so branches that delegate return whatever their
        // helper returns.
        return when (kind) {
            0 -> {
                val pageNumber = currentValue as Int
                // Reselecting the current page does nothing; for example, with currentIndex 2 a
                // value of 2 is ignored and 3 loads list[3] and sets currentIndex to 3, while an
                // index past the list end throws.
                if (pageNumber != (self as BannerWebViewActivity).currentIndex) {
                    self.loadBannerItem((extra as BannerActivitiesResult).list[pageNumber])
                    self.gpuSenderReady = true
                    self.needReload = false
                    self.placeholderView?.visibility = View.GONE
                    self.currentIndex = pageNumber
                }
                null
            }

            1 -> {
                self as BattleLobbyActivity
                val modeConfig = extra as SudBattleModeConfigBean.Mode
                val selectValues = currentValue as Map<String?, Any?>
                // Mode 1 sets difficulty and mode 2 sets level and wave time; any other mode skips
                // both but still refreshes the difficulty text and logs.
                when (modeConfig.mode) {
                    1 -> {
                        // An absent or null key falls back to resolveDifficulty(), but a non-Int
                        // value throws on the cast.
                        val nextDifficulty = selectValues["difficulty"] as Int? ?: self.resolveDifficulty()
                        self.difficultyLevel = nextDifficulty
                        // indexOfFirst gives -1 when nothing matches and takeIf turns that into
                        // null, so selectedDifficultyIndex keeps its old value; for example,
                        // difficulties [1, 2, 3] with nextDifficulty 5 leave it unchanged.
                        self.difficultyList?.let { difficulties ->
                            val selectedIndex = difficulties.indexOfFirst { item ->
                                item.difficulty == nextDifficulty
                            }.takeIf { it >= zero }
                            if (selectedIndex != null) {
                                self.selectedDifficultyIndex = selectedIndex
                            }
                        }
                        // A null gameConfig sends an empty type string; the level and wave
                        // arguments are null in mode 1.
                        BattleApiManager.setModeConfig(self.gameConfig?.type ?: "", 1, nextDifficulty, null, null)
                    }

                    2 -> {
                        val nextLevelIndex = selectValues["level_index"] as Int? ?: self.resolveLevelIndex()
                        val nextWaveTime = selectValues["wave_time"] as Int? ?: self.resolveWaveTime()
                        self.levelIndex = nextLevelIndex
                        self.waveTime = nextWaveTime
                        // The difficulty argument is null in mode 2, mirroring mode 1.
                        BattleApiManager.setModeConfig(self.gameConfig?.type ?: "", 2, null, nextLevelIndex, nextWaveTime)
                    }
                }
                self.updateDifficultyText()
                PLog.logInfo(self.tag, "select mode=${modeConfig.mode} values=$selectValues")
                unitValue
            }

            2 -> {
                (self as BattleLobbyLevelAdapter).onLevelSelected?.invoke((extra as BattleLobbyLevelAdapter.Level).value)
                unitValue
            }

            3 -> {
                self as CoupleBlessListActivity
                val giftDialog = extra as CoupleSetGiftDialog
                val giftType = currentValue as String
                // The reply goes to an ActionCallbackHub built from the activity, the chosen gift
                // type, the dialog and selector 6.
                CoupleApiManager.setProposeGiftType(
                    self.coupleInfo._id,
                    giftType,
                    ActionCallbackHub(self, giftType, giftDialog, six),
                )
                null
            }

            4 -> {
                self as GroupManagementAdapter
                val friend = extra as FriendItem
                // Uses the friend's usetId and the adapter's groupId; the reply goes to a
                // GroupManagementCallback on the same adapter.
                ConversationApiManager.deleteCrowdDeputy(self.groupId, friend.usetId, GroupManagementCallback(self))
                unitValue
            }

            5 -> InputTextMsgDialog.onPeopleSelected(self as InputTextMsgDialog, extra as AitRnSelectingPeopleDialog, currentValue as ArrayList<FriendItem>)
            6 -> {
                self as RelEffectListBean.RelEffectListItem
                val latestActivity = extra as IntimateRelEffectActivity
                // Toggles on is_using: an effect in use is sent as unload, otherwise load; a null
                // isSpecial counts as false, and both calls reply to the same callback with
                // selector 2.
                if (self.is_using) {
                    RelationshipApiManager.loadOrUnloadRelEffect(
                        latestActivity.intimaciesId,
                        self.res_type,
                        "unload",
                        latestActivity.isSpecial ?: false,
                        RelEffectResultCallback(latestActivity, two),
                    )
                } else {
                    RelationshipApiManager.loadOrUnloadRelEffect(
                        latestActivity.intimaciesId,
                        self.res_type,
                        "load",
                        latestActivity.isSpecial ?: false,
                        RelEffectResultCallback(latestActivity, two),
                    )
                }
                unitValue
            }

            7 -> {
                self as IptvSourceAdapter
                val currentSummary = extra as IptvSourceSummary
                // A null bitmap ends the branch before any row is looked up or refreshed.
                if ((currentValue as Bitmap?) == null) {
                    return unitValue
                }
                // -1 means no match yet. The target == -1 check keeps the first row whose source url
                // matches, e.g. urls [x, y, y] with y give 1.
                var target = negativeOne
                self.sources?.forEachIndexed { index, sourceSummary ->
                    if (target == negativeOne && TextUtils.equals(sourceSummary.source_url, currentSummary.source_url)) {
                        target = index
                    }
                }
                // Null sources or no matching url leave the list untouched.
                if (target >= zero) {
                    self.notifyItemChanged(target)
                }
                unitValue
            }

            8 -> PacketSendDialog.onTimeSelected(self as PacketSendDialog, extra as MutableList<Long>, currentValue as Int)
            9 -> RNInputMethodDialog.onPeopleSelected(self as RNInputMethodDialog, extra as AitRnSelectingPeopleDialog, currentValue as ArrayList<FriendItem>)
            10 -> RelationshipShareDailog.onShareConfigLoaded(
                self as RelationshipShareDailog,
                extra as RelationshipEffectsManiFestBean.RelationshipGroup,
                currentValue as FeedShareConfigBean,
            )

            11 -> {
                self as ReweddingBookActivity
                val comboList = extra as ArrayList<ReweddingConfig.ReweddingConfigCombo>
                val clickedIndex = currentValue as Int
                // Clicking the already selected combo does nothing; an index past comboList's end
                // throws.
                if (clickedIndex != self.selectedIndex) {
                    self.bindCombo(comboList[clickedIndex])
                    self.selectedIndex = clickedIndex
                    self.refreshBookButton()
                }
                unitValue
            }

            // Quick messages are sent with no empty check, then the dialog is dismissed.
            12 -> {
                (self as RobSingActionView).robSingContext.sendMessage(currentValue as String)
                (extra as RobSingFastMessageDialog).dismiss()
                unitValue
            }

            13 -> {
                self as RobSingActionView
                val msg = currentValue as String
                // Empty text is not sent, but the input dialog is still dismissed below.
                if (!TextUtils.isEmpty(msg)) {
                    self.robSingContext.sendMessage(msg)
                }
                (extra as RobSingInputMethodDialog).dismiss()
                unitValue
            }

            14 -> {
                self as RobSingHomeActivity
                val roomId = currentValue as String
                // With an empty room id the search dialog stays open and no room is entered.
                if (!TextUtils.isEmpty(roomId)) {
                    self.enterRoom(roomId)
                    (extra as RobSingSearchDialog).dismiss()
                }
                unitValue
            }

            15 -> RobSingSettingDialog.applyPeople(
                self as RobSingSettingDialog,
                extra as RobSingPeopleDialog,
                currentValue as String,
            )

            16 -> {
                self as RobSingTopView
                val shareView = currentValue as View
                // The share payload carries the current user name, room id and room password
                // value.
                val bridgeData = ShareBridgeData("SHARE_FROM_SING")
                bridgeData.userName = GlobalUserState.getGlobalState().userName
                bridgeData.roomId = self.robSingContext.getRoomId()
                bridgeData.password = self.robSingContext.getRoomPassword().value
                // When no solo room share content exists, nothing is shared but the ranking dialog
                // is still dismissed.
                PublicShareManager.getSoloRoomShareContent()?.let { shareContent ->
                    shareContent.jump_type = "screen"
                    shareContent.custome = true
                    // Stored before shareToSystem() runs, so it is already in place when the provider is
                    // called.
                    TransportHelper.putTransportable("sing_view_bg", shareView)
                    SharePoolManager.getProvider("werewolf").shareToSystem(shareView.context, bridgeData)
                }
                (extra as RobSingRankingDialog).dismiss()
                unitValue
            }

            17 -> {
                self as RoomRelationshipDailogFragment
                val relationItems = extra as MutableList<Any?>
                val nextSelectedPosition = currentValue as Int
                // The new gift selection is applied and the gift list redrawn before the relation
                // list is rebuilt from it.
                self.giftAdapter?.selectedPosition = nextSelectedPosition
                self.giftAdapter?.notifyDataSetChanged()
                // Cleared first so relationItems holds only the selected gift's relations; it
                // stays empty when the position is out of range or the gift or its relations are
                // null.
                relationItems.clear()
                var tokenGift: TokensListBean.TokensList? = null
                self.giftAdapter?.let { giftAdapter ->
                    if (giftAdapter.items.size > giftAdapter.selectedPosition) {
                        tokenGift = (giftAdapter.items[giftAdapter.selectedPosition] as TokensListBean.TokensList?)
                    }
                    tokenGift?.relations?.let(relationItems::addAll)
                }
                // The relation selection is set to -99, which no row index matches, and the
                // confirm button is dimmed to 0.6 alpha.
                self.relationAdapter?.selectedPosition = -99
                self.relationAdapter?.notifyDataSetChanged()
                self.confirmButton?.alpha = 0.6f
                unitValue
            }

            18 -> {
                self as RoomWelcomeDecorActivity
                val avatarframe = currentValue as String
                // The request uses the room id from RoomSettingContext, and its reply goes to
                // CallbackDispatcher9 with selector 2 and the chosen frame; the edit dialog is
                // dismissed right after sending, without waiting for the reply.
                ApiManager.changeRoomEffect(
                    RoomSettingContext.getRoomId2(),
                    avatarframe,
                    null,
                    CallbackDispatcher9(two, self, avatarframe),
                )
                (extra as RoomWelcomeEditDialog).dismiss()
                null
            }


            20 -> {
                // Inserts every entity of the payload array through the DAO's insert adapter on
                // the caller's connection and returns that call's result.
                self as SongSheetStateDao_Impl
                val sheetStates = extra as Array<out SongSheetStateEntity>
                val connection = currentValue as SQLiteConnection
                self.__insertAdapterOfSongSheetStateEntity.insert(connection, sheetStates)
            }

            21 -> {
                // Here the receiver is the user id and the payload is the subcategory title, both
                // bound as query parameters.
                val userId = self as String
                val subcategoriesTitle = extra as String
                val connection = currentValue as SQLiteConnection
                val sql = "select * from t_video_sheet_state where user_id = ? and subcategories_title = ?"
                // The finally block closes the statement even when binding, column lookup or
                // reading throws.
                val statement = connection.prepare(sql)
                try {
                    // Statement parameters are 1-based, matching the two ? marks in order.
                    statement.bindText(1, userId)
                    statement.bindText(2, subcategoriesTitle)
                    // Each lookup throws if the column is absent from the result.
                    val rowIdIndex = getColumnIndexOrThrow(statement, "_id")
                    val userIdIndex = getColumnIndexOrThrow(statement, "user_id")
                    val subcategoriesTitleIndex = getColumnIndexOrThrow(statement, "subcategories_title")
                    val updateTimeIndex = getColumnIndexOrThrow(statement, "update_time")
                    // Only the first row is read; a query with no rows returns null.
                    if (statement.step()) {
                        val videoSheetStateEntity = VideoSheetStateEntity(
                            (if (statement.isNull(userIdIndex)) null else statement.getText(userIdIndex))!!,
                            (if (statement.isNull(subcategoriesTitleIndex)) null else statement.getText(subcategoriesTitleIndex))!!,
                            (if (statement.isNull(updateTimeIndex)) null else statement.getText(updateTimeIndex))!!,
                        )
                        // rowId stays null for a NULL _id; otherwise the Long is narrowed with
                        // toInt(), which wraps values outside the Int range.
                        videoSheetStateEntity.rowId = (if (statement.isNull(rowIdIndex)) null else statement.getLong(rowIdIndex).toInt())
                        videoSheetStateEntity
                    } else {
                        null
                    }
                } finally {
                    statement.close()
                }
            }

            else -> {
                // Every kind not matched above, 19 included, inserts the payload's video sheet
                // states on the given connection.
                self as VideoSheetStateDao_Impl
                val videoSheetStates = extra as Array<out VideoSheetStateEntity>
                val connection = currentValue as SQLiteConnection
                self.__insertAdapterOfVideoSheetStateEntity.insert(connection, videoSheetStates)
            }
        }
    }
}
