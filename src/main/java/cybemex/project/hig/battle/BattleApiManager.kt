/*
 * Sends the battle lobby's network requests and turns each reply into a call on a result callback.
 * Each public function builds a RequestTask, either a GET with its parameters in the query string
 * or a POST with a JSONObject body. It attaches the global user's token and submits the task. The
 * nested RequestTaskCallBack classes map the transport's three outcomes onto ApiResult.onResult.
 * Network errors go through CommonHelper.notifyNetworkException. Server failures show a toast
 * (except in JoinRecruitCallback) and go through CommonHelper.postException. Successes are either
 * parsed by GsonTurnToolKit into a bean or passed on as the raw reply string.
 */
package cybemex.project.hig.battle

import com.garteria.PLog
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.norvenex.transport.RequestTask
import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult

import org.json.JSONException
import org.json.JSONObject

import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.hig.battle.activity.BattleLobbyModeConfigCallback
import cybemex.project.hig.battle.activity.BattleLobbyResultCallback
import cybemex.project.hig.battle.bean.SudBattleModeConfigBean
import cybemex.project.hig.battle.bean.SudBattleTeamBean
import cybemex.project.hig.battle.bean.SudBattleTeamMatchBean
import cybemex.project.hig.battle.helper.RecruitTeamCallback
import cybemex.project.hig.battle.helper.TeamCreateOrGetCallback

import unnamed.BattleLobbyInsetsListener
import unnamed.CommonHelper

/**
 * 对战相关网络请求
 */
object BattleApiManager {

    /**
     * 获取模式配置
     */
    fun getModeConfig(result: ApiResult<SudBattleModeConfigBean>?, gameType: String) {
        // gameType is placed into the query as is, e.g. "abc" gives
        // "/game/sud_battle_mode_config?game_type=abc".
        val path = "/game/sud_battle_mode_config?game_type=$gameType"
        val task = RequestTask.newBuilder().apply {
                isGet = true
                this.path = path
                // The token is read when the task is built, so each request carries the session
                // that is current at that moment.
                token = GlobalUserState.getGlobalState().token
                callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception?) {
                        // With a null result the error is dropped; otherwise the exception is
                        // forwarded for the caller to handle.
                        result?.let { CommonHelper.notifyNetworkException(e, it, null) }
                    }

                    override fun onFailed(code: Int, message: String?) {
                        // The toast appears even when result is null, so the user still sees the
                        // server's message.
                        ToastToolKit.showSafe(message)
                        result?.let { CommonHelper.postException(message, it, null) }
                    }

                    override fun onSuccess(string: String?) {
                        try {
                            PLog.debug("getModeConfig", string)
                            // A malformed reply throws here and lands in the catch below, so the
                            // caller gets (e, null) instead of a bean.
                            val bean = GsonTurnToolKit.fromJsonOrFastjson(SudBattleModeConfigBean::class.java, string)
                            // A null first argument is how callers tell success from failure.
                            result?.onResult(null, bean)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            result?.onResult(e, null)
                        }
                    }

                }
            }.build()

        task.submit()
    }

    /**
     * 设置模式配置
     */
    fun setModeConfig(gameType: String, mode: Int, difficulty: Int?, levelIndex: Int?, waveTime: Int?) {
        // Optional settings are left out of the body when null. For example, setModeConfig("x", 2,
        // 1, null, null) sends {"game_type":"x","mode":2,"difficulty":1}.
        val bodyJo = JSONObject().apply {
            try {
                put("game_type", gameType)
                put("mode", mode)
                difficulty?.let {
                    put("difficulty", it)
                }
                levelIndex?.let {
                    put("level_index", it)
                }
                waveTime?.let {
                    put("wave_time", it)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val path = "/game/sud_battle_mode_config"
        val task = RequestTask.newBuilder().apply {
                isGet = false
                this.path = path
                body = bodyJo
                token = GlobalUserState.getGlobalState().token
                // Only a server failure reaches the user, as a toast; errors and success are
                // ignored, so the caller learns no outcome.
                callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception?) {

                    }

                    override fun onFailed(code: Int, message: String?) {
                        ToastToolKit.showSafe(message)
                    }

                    override fun onSuccess(string: String?) {

                    }

                }
            }.build()

        task.submit()
    }

    /**
     * Creates this user's team for gameType, or gets the one they lead; the team (or the failure)
     * goes to callback.
     */
    fun getTeamCreateOrGet(gameType: String?, callback: (SudBattleTeamBean?, Exception?) -> Unit) {
        val bodyJo = JSONObject()
        try {
            // With org.json, putting a null value removes the key, so a null gameType sends a body
            // without game_type.
            bodyJo.put("game_type", gameType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        RequestTask.newBuilder().apply {
                isGet = false
                path = "/room/hig/sud_battle/team/create_or_get"
                body = bodyJo
                token = GlobalUserState.getGlobalState().token
                // The lambda is wrapped in TeamCreateOrGetCallback, which
                // GetTeamCreateOrGetCallback holds as an ApiResult<SudBattleTeamBean>. The lambda
                // therefore receives the parsed team or the exception.
                this.callback = GetTeamCreateOrGetCallback(TeamCreateOrGetCallback(callback))
            }.build()
                .submit()
    }

    /**
     * The team this user is in for gameType, or none; the state (or the failure) goes to callback.
     */
    fun getSudBattleTeamState(gameType: String?, callback: BattleLobbyResultCallback) {
        RequestTask.newBuilder().apply {
                isGet = true
                path = "/room/hig/sud_battle/team/state?game_type=$gameType"
                token = GlobalUserState.getGlobalState().token
                // The reply is parsed as a SudBattleTeamBean and delivered through the lobby
                // callback typed as Any?.
                this.callback = GetSudBattleTeamStateCallback(callback)
            }.build()
                .submit()
    }

    /**
     * getModeConfig for the lobby, whose callback takes the config as it comes; a missing game type
     * asks with an empty one.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSudBattleModeConfig(callback: BattleLobbyModeConfigCallback, gameType: String?) {
        // The generic argument of this cast is not checked at runtime. A null gameType becomes "",
        // so the query ends in "game_type=".
        getModeConfig(callback as ApiResult<SudBattleModeConfigBean>, gameType ?: "")
    }

    /**
     * Leaves the team teamId; the reply (or the failure) goes to callback.
     */
    fun getLeave(teamId: String?, gameType: String?, callback: BattleLobbyInsetsListener) {
        val bodyJo = JSONObject()
        try {
            // As in getTeamCreateOrGet, a null teamId or gameType leaves that key out of the body.
            bodyJo.put("team_id", teamId)
            bodyJo.put("game_type", gameType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        RequestTask.newBuilder().apply {
                isGet = false
                path = "/room/hig/sud_battle/team/leave"
                body = bodyJo
                token = GlobalUserState.getGlobalState().token
                // GetLeaveCallback passes the raw reply string on without parsing it.
                this.callback = GetLeaveCallback(callback)
            }.build()
                .submit()
    }

    /**
     * 匹配队伍结果回调
     */
    class GetMatchCallback(o: ApiResult<SudBattleTeamMatchBean>?) : RequestTaskCallBack {

        /**
         * When this is null, each outcome does nothing beyond the toast in onFailed.
         */
        private val apiResult: ApiResult<SudBattleTeamMatchBean>? = o

        override fun onError(e: Exception?) {
            apiResult?.let { CommonHelper.notifyNetworkException(e, it, null) }
        }

        override fun onFailed(code: Int, message: String?) {
            ToastToolKit.showSafe(message)
            apiResult?.let { CommonHelper.postException(message, it, null) }
        }

        override fun onSuccess(string: String?) {
            try {
                // The match reply is parsed as a SudBattleTeamMatchBean. A parse failure gives (e,
                // null).
                val result = GsonTurnToolKit.fromJsonOrFastjson(SudBattleTeamMatchBean::class.java, string)
                apiResult?.onResult(null, result)
            } catch (e: Exception) {
                e.printStackTrace()
                apiResult?.onResult(e, null)
            }

        }

    }

    /**
     * 招募结果回调
     */
    class GetRecruitCallback(o: BattleLobbyResultCallback) : RequestTaskCallBack {

        /**
         * The lobby callback is held as ApiResult<Any?>, so the parsed SudBattleTeamBean reaches
         * it untyped.
         */
        private val apiResult: ApiResult<Any?>? = o

        override fun onError(e: Exception?) {
            apiResult?.let { CommonHelper.notifyNetworkException(e, it, null) }
        }

        override fun onFailed(code: Int, message: String?) {
            ToastToolKit.showSafe(message)
            apiResult?.let { CommonHelper.postException(message, it, null) }
        }

        override fun onSuccess(string: String?) {
            try {
                // The recruit reply is parsed as the same team bean that create_or_get and state
                // return.
                val result = GsonTurnToolKit.fromJsonOrFastjson(SudBattleTeamBean::class.java, string)
                apiResult?.onResult(null, result)
            } catch (e: Exception) {
                e.printStackTrace()
                apiResult?.onResult(e, null)
            }

        }

    }

    /**
     * 取消招募结果回调
     */
    class GetCancelRecruitingCallback(o: BattleLobbyResultCallback) : RequestTaskCallBack {

        private val apiResult: ApiResult<Any?>? = o

        override fun onError(e: Exception?) {
            apiResult?.let { CommonHelper.notifyNetworkException(e, it, null) }
        }

        override fun onFailed(code: Int, message: String?) {
            ToastToolKit.showSafe(message)
            apiResult?.let { CommonHelper.postException(message, it, null) }
        }

        override fun onSuccess(string: String?) {
            try {
                // The raw reply, possibly null, is passed unchanged. The try only catches an
                // exception thrown by onResult itself, and that exception then causes a second
                // onResult call with (e, null).
                apiResult?.onResult(null, string)
            } catch (e: Exception) {
                e.printStackTrace()
                apiResult?.onResult(e, null)
            }

        }

    }

    /**
     * 加入招募结果回调，失败时不提示
     */
    class JoinRecruitCallback(o: RecruitTeamCallback) : RequestTaskCallBack {

        private val apiResult: ApiResult<Any?>? = o

        override fun onError(e: Exception?) {
            apiResult?.let { CommonHelper.notifyNetworkException(e, it, null) }
        }

        override fun onFailed(code: Int, message: String?) {
            // Unlike the other callbacks, no toast is shown, so a failed join is reported only
            // through apiResult.
            apiResult?.let { CommonHelper.postException(message, it, null) }
        }

        override fun onSuccess(string: String?) {
            try {
                // As in GetCancelRecruitingCallback, the raw reply string goes straight to the
                // callback.
                apiResult?.onResult(null, string)
            } catch (e: Exception) {
                e.printStackTrace()
                apiResult?.onResult(e, null)
            }

        }

    }

    /**
     * 取消匹配结果回调
     */
    class GetCancelMatchCallback(o: ApiResult<String>?) : RequestTaskCallBack {

        private val apiResult: ApiResult<String>? = o

        override fun onError(e: Exception?) {
            apiResult?.let { CommonHelper.notifyNetworkException(e, it, null) }
        }

        override fun onFailed(code: Int, message: String?) {
            ToastToolKit.showSafe(message)
            apiResult?.let { CommonHelper.postException(message, it, null) }
        }

        override fun onSuccess(string: String?) {
            try {
                // toString turns a null reply into the text "null", so the ApiResult<String> never
                // receives a null value on success.
                apiResult?.onResult(null, string.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                apiResult?.onResult(e, null)
            }

        }

    }

    /**
     * 退出队伍结果回调
     */
    class GetLeaveCallback(o: BattleLobbyInsetsListener) : RequestTaskCallBack {

        /**
         * BattleLobbyInsetsListener is held as an ApiResult<String>, which receives the leave
         * reply as text.
         */
        private val apiResult: ApiResult<String>? = o

        override fun onError(e: Exception?) {
            apiResult?.let { CommonHelper.notifyNetworkException(e, it, null) }
        }

        override fun onFailed(code: Int, message: String?) {
            ToastToolKit.showSafe(message)
            apiResult?.let { CommonHelper.postException(message, it, null) }
        }

        override fun onSuccess(string: String?) {
            try {
                // An exception thrown by onResult is reported back to the same callback as (e,
                // null).
                apiResult?.onResult(null, string)
            } catch (e: Exception) {
                e.printStackTrace()
                apiResult?.onResult(e, null)
            }

        }

    }

    /**
     * 创建或获取队伍结果回调
     */
    class GetTeamCreateOrGetCallback(o: TeamCreateOrGetCallback) : RequestTaskCallBack {

        /**
         * TeamCreateOrGetCallback is stored as an ApiResult<SudBattleTeamBean>, so the lambda
         * given to getTeamCreateOrGet gets a typed bean.
         */
        private val apiResult: ApiResult<SudBattleTeamBean>? = o

        override fun onError(e: Exception?) {
            apiResult?.let { CommonHelper.notifyNetworkException(e, it, null) }
        }

        override fun onFailed(code: Int, message: String?) {
            ToastToolKit.showSafe(message)
            apiResult?.let { CommonHelper.postException(message, it, null) }
        }

        override fun onSuccess(string: String?) {
            try {
                // The same SudBattleTeamBean parse is used as in GetRecruitCallback and
                // GetSudBattleTeamStateCallback.
                val result = GsonTurnToolKit.fromJsonOrFastjson(SudBattleTeamBean::class.java, string)
                apiResult?.onResult(null, result)
            } catch (e: Exception) {
                e.printStackTrace()
                apiResult?.onResult(e, null)
            }

        }

    }

    /**
     * 队伍状态结果回调
     */
    class GetSudBattleTeamStateCallback(o: BattleLobbyResultCallback) : RequestTaskCallBack {

        /**
         * Stored untyped, like GetRecruitCallback, so the lobby callback must cast the bean it
         * receives.
         */
        private val apiResult: ApiResult<Any?>? = o

        override fun onError(e: Exception?) {
            apiResult?.let { CommonHelper.notifyNetworkException(e, it, null) }
        }

        override fun onFailed(code: Int, message: String?) {
            ToastToolKit.showSafe(message)
            apiResult?.let { CommonHelper.postException(message, it, null) }
        }

        override fun onSuccess(string: String?) {
            try {
                // The state reply is parsed as a SudBattleTeamBean. Malformed JSON reaches the
                // caller as (e, null).
                val result = GsonTurnToolKit.fromJsonOrFastjson(SudBattleTeamBean::class.java, string)
                apiResult?.onResult(null, result)
            } catch (e: Exception) {
                e.printStackTrace()
                apiResult?.onResult(e, null)
            }

        }

    }
}
