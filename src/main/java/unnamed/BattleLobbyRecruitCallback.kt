/*
 * Implements one callback whose job is picked by the branch number given at construction, so each
 * instance does only one of several tasks for a recruit list and team chat. Every branch casts its
 * argument to the type it expects, reads and sometimes sets state on h, and returns either Unit or
 * a value for display. Branch 0 posts a request to join a recruiting team. Branch 1 sends chat
 * text, either straight into the local message list or over the socket. The other branches work
 * out the mode label, level or difficulty text and colors for a SudBattleTeamRecruitBean. The
 * flags joiningRecruit and resolvingDifficulty on h stop repeated requests while they stay true.
 */
package unnamed

import android.content.Context
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.R
import com.nornedex.GlobalUserState
import com.nornedex.UserVipInfo
import com.norvenex.transport.RequestTask

import java.util.Locale

import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.hig.battle.BattleApiManager
import cybemex.project.hig.battle.bean.SudBattleModeConfigBean
import com.mirezo.action.ApiResult
import cybemex.project.hig.battle.BattleApiManager.JoinRecruitCallback
import cybemex.project.hig.battle.activity.BattleLobbyActivity
import cybemex.project.hig.battle.bean.DifficultyListBean
import cybemex.project.hig.battle.bean.SudBattleTeamRecruitBean
import cybemex.project.hig.battle.helper.BattleLobbyResultCallback
import cybemex.project.hig.battle.helper.BattleLobbySocketHelper
import cybemex.project.hig.battle.helper.RecruitTeamCallback

import org.json.JSONException
import org.json.JSONObject

/**
 * Only branches 0 to 5 have their own case. Any other number, negative ones too, goes to the else
 * case, which returns the sub-mode color.
 */
class BattleLobbyRecruitCallback(private val h: BattleLobbySocketHelper, private val branch: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * The argument is cast without a check, so passing the wrong type for the branch throws
     * ClassCastException. Branch 1 expects a non-null String, and every other branch expects a
     * SudBattleTeamRecruitBean.
     */
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0 -> {
                val candidate: SudBattleTeamRecruitBean = p1 as SudBattleTeamRecruitBean
                // Calls made while the flag is still true do nothing and still return Unit, so a
                // second tap can't send a second join request.
                if (!h.joiningRecruit) {
                    h.joiningRecruit = true
                    val teamId = candidate.id
                    val gameType = candidate.gameType
                    val callback = RecruitTeamCallback(h, candidate)
                    var body: JSONObject = JSONObject()
                    // If a put fails, the trace is printed and the request is still sent with
                    // whatever fields were already added.
                    try {
                        body.put("team_id", teamId)
                        body.put("game_type", gameType)
                    } catch (e : JSONException) {
                        e.printStackTrace()
                    }
                    val request: RequestTask.RequestTaskBuilder = RequestTask.newBuilder()
                    request.isGet = false
                    request.path = "/room/hig/sud_battle/team/join_recruiting"
                    request.body = body
                    request.token = GlobalUserState.getGlobalState().getToken()
                    // The response goes through JoinRecruitCallback, which wraps a
                    // RecruitTeamCallback built with h and the candidate that was tapped.
                    request.callback = JoinRecruitCallback(callback)
                    request.build().submit()
                }
                return Unit
            }
            1 -> {
                val text = p1 as String
                // Empty text is dropped, so neither the local list nor the socket gets a blank
                // message.
                if (!TextUtils.isEmpty(text)) {
                    val teamId = h.lobbyActivity.getTeamId()
                    // Without a team id there is no team channel, so the message is built locally
                    // from the current user's id, name and icon.
                    if (TextUtils.isEmpty(teamId)) {
                        // No team yet: show the message only in the local chat list
                        val userState: GlobalUserState = GlobalUserState.getGlobalState()
                        val me: EnterRoomResult.EnterRoomUserItem = EnterRoomResult.EnterRoomUserItem()
                        me.id = userState.getUserId()
                        me.name = userState.getUserName()
                        me.avatar = userState.getUserIcon()
                        val vipInfo = UserVipInfo()
                        vipInfo.noBg = (true)
                        me.vipInfo = vipInfo
                        val msg: ServerActionRoomChat = ServerActionRoomChat()
                        msg.msgUser = me
                        msg.message = text
                        h.appendRoomMessage(msg)
                        val adapter = h.messageAdapter
                        if (adapter != null) {
                            // The message was just appended, so it sits at the last index. For
                            // example, with 5 items the adapter is told about position 4.
                            adapter.notifyItemInserted(adapter.getItemCount() - 1)
                        }
                        if (h.autoScroll) {
                            h.scrollToBottom()
                        }
                    } else {
                        val jsonObject = JSONObject()
                        jsonObject.put("team_id", teamId)
                        jsonObject.put("content", text)
                        // With a team, the text goes out as a socket event that carries both
                        // team_id and content.
                        GlobalSocketEngine.INSTANCE.sendMessage("sud_battle_team_chat", jsonObject)
                    }
                }
                return Unit
            }
            2 -> {
                val rc = p1 as SudBattleTeamRecruitBean
                val activity: Context = h.primaryActivity
                var modeText = rc.modeName
                // A non-empty modeName from the bean is returned as it is. The mode number is only
                // used when modeName is null or empty.
                if (modeText == null || modeText.length == 0) {
                    val mode = rc.mode
                    // return@run leaves only the when block, and then execution goes on to the
                    // shared return below.
                    run {
                        when (mode) {
                            1 -> {
                                modeText = activity.getString(R.string.battle_recruit_mode_classic)
                                return@run
                            }
                            2 -> {
                                modeText = activity.getString(R.string.battle_recruit_mode_challenge)
                                return@run
                            }
                            else -> {
                                // Mode 0 with gameType MGBZW still shows the classic label. Any
                                // other unknown mode shows the raw gameType, or an empty string
                                // when that is null. For example, mode 5 with gameType X gives X.
                                modeText = if (rc.mode == 0 && (TextUtils.equals(rc.gameType, "MGBZW"))) {
                                    activity.getString(R.string.battle_recruit_mode_classic)
                                } else {
                                    val gameType = rc.gameType
                                    if (gameType != null) {
                                        gameType
                                    } else {
                                        ""
                                    }
                                }
                            }
                        }
                    }
                }
                return modeText
            }
            3 -> {
                val rc = p1 as SudBattleTeamRecruitBean
                val defColor = ContextCompat.getColor(h.primaryActivity, R.color.color_76D672)
                // A null titleColor becomes an empty string before it is passed with the default
                // color.
                return BattleLobbySocketHelper.parseRecruitColor(defColor, rc.titleColor ?: "")
            }
            4 -> {
                val rc = p1 as SudBattleTeamRecruitBean
                val activity: Context = h.primaryActivity
                val subMode : SudBattleTeamRecruitBean.SubMode? = rc.subMode
                val label : String? = subMode?.title
                // A non-empty sub-mode title is placed into the format string. Otherwise mode 2
                // gets the level label and every other mode gets the difficulty label.
                return if (label != null && label.length != 0) {
                    activity.getString(R.string.battle_sub_mode_label_format, label)
                } else
                    activity.getString(if (rc.mode == 2) R.string.battle_recruit_level else R.string.battle_recruit_difficulty)
            }
            5 -> {
                val rc = p1 as SudBattleTeamRecruitBean
                val lobby : BattleLobbyActivity = h.lobbyActivity
                // A non-empty sub-mode text wins over everything else and is returned unchanged.
                var subText : String? = rc.subMode?.text
                if (subText == null || subText.length == 0) {
                    if (rc.mode == 2) {
                        // Two spaces separate level and wave time. levelIndex 3 with waveTime 40
                        // gives "3  40s", levelIndex 3 with waveTime 0 gives "3", and levelIndex 0
                        // falls through to an empty string.
                        if (rc.levelIndex > 0 && rc.waveTime > 0)
                            return rc.levelIndex.toString() + "  " + rc.waveTime + "s"
                        else if (rc.levelIndex > 0)
                            return rc.levelIndex.toString() + ""
                    } else if (rc.mode == 1 || rc.mode == 0) {
                        val list = lobby.difficultyList
                        if (list != null && !list.isEmpty()) {
                            // The first entry whose difficulty equals the bean's difficulty is
                            // used. If none matches, the result is an empty string.
                            val nameBean : DifficultyListBean.Difficulty? = list.firstOrNull { it.difficulty == rc.difficulty }
                            val text = nameBean?.name
                            if (text != null) {
                                // Traditional Chinese for Taiwan, Hong Kong and Macau, simplified otherwise
                                val locale = Locale.getDefault()
                                // Each script falls back to the other when its own text is null.
                                // For example, zh-HK tries zhHant first and then zhHans, and en-US
                                // tries zhHans first.
                                val localized = if (TextUtils.equals(locale.getLanguage(), "zh") && (TextUtils.equals(locale.getCountry(), "TW") || TextUtils.equals(locale.getCountry(), "HK") || TextUtils.equals(locale.getCountry(), "MO"))) {
                                    text.zhHant ?: text.zhHans
                                } else {
                                    text.zhHans ?: text.zhHant
                                }
                                if (localized != null) {
                                    return localized
                                }
                            }
                        } else if (!h.resolvingDifficulty) {
                            // Difficulty list not loaded yet: request it once
                            h.resolvingDifficulty = true
                            val gameConfig = lobby.gameConfig
                            // A missing gameConfig sends an empty type. This call still returns an
                            // empty string, because the text only becomes available once the list
                            // is filled.
                            BattleApiManager.getModeConfig(BattleLobbyResultCallback(h, 1) as ApiResult<SudBattleModeConfigBean>, gameConfig?.type ?: "")
                        }
                    }
                    // Each case that found no text above ends here and shows an empty string.
                    subText = ""
                }
                return subText
            }
            else -> {
                val rc = p1 as SudBattleTeamRecruitBean
                val defColor = ContextCompat.getColor(h.primaryActivity, R.color.color_47ABFF)
                val subMode = rc.subMode
                // The color comes from the sub-mode, and a missing subMode or color becomes an
                // empty string next to the default color.
                return BattleLobbySocketHelper.parseRecruitColor(defColor, subMode?.color ?: "")
            }
        }
    }
}
