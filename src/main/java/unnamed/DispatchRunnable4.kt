/*
 * A Runnable holds a kind and four untyped slots. Its run method switches on kind, casts the slots
 * back to the types a caller stored, and either calls a static handler or does the work inline.
 * The secondary constructors fix the kind or reorder their arguments so that each caller's
 * parameter order lands in the slots its branch reads. Kinds 1, 7, 19, 20 and 23 treat a null
 * exception as success.
 */
package unnamed

import android.text.TextUtils
import android.widget.EditText

import com.garteria.ToastToolKit
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.reyun.solar.engine.utils.SolarEngineFileLogger
import com.mirezo.action.Destroyable

import java.io.File

import cybemex.project.common.activity.RoomEditContentActivity
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.fragment.TemporaryConversationFragment
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.common.web.WebDecorGpuSender
import cybemex.project.common.web.WebViewActivity
import cybemex.project.common.web.WebViewSingleInstanceActivity
import cybemex.project.common.web.model.JsCommendAvatar
import cybemex.project.hig.adapter.TrainingActionMessageViewHolder
import cybemex.project.hig.sud.activity.SudPracticeActivity
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.adapter.TemporaryConversationListAdapter
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.RoomNotice
import cybemex.project.voice.msg.TempUserInfo
import cybemex.project.whisperroom.WhisperRoomMember
import cybemex.project.whisperroom.WhisperRoomView
import cybemex.werewolf.render.model.WereWolfRoomSettingRender
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomCallPresenter
import cybemex.werewolf.view.WereWolfGameTitleView

import org.json.JSONObject

/**
 * Runnable that runs one of several callbacks, chosen by [kind], with up to four captured values.
 */
class DispatchRunnable4(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val fourth: Any?) : Runnable {

    /**
     * This constructor fixes kind 14 and puts manager in first, text in second, detail in third
     * and exception in fourth, which is the layout branch 14 reads.
     */
    constructor(exception: Exception?, text: String?, detail: String?, manager: VoiceTopicManager?) : this(14, manager, text, detail, exception)

    /**
     * The caller supplies the kind, and the arguments arrive as first, third, fourth, then a
     * String second.
     */
    constructor(first: Any?, third: Any?, fourth: Any?, second: String?, kind: Int) : this(kind, first, second, third, fourth)

    /**
     * The caller supplies the kind, and the arguments arrive as first, third, a String second,
     * then fourth.
     */
    constructor(first: Any?, third: Any?, second: String?, fourth: Any?, kind: Int) : this(kind, first, second, third, fourth)

    /**
     * This constructor fixes kind 21 with member in first, text in second, exception in third and
     * value in fourth, matching branch 21.
     */
    constructor(text: String?, member: WhisperRoomMember?, exception: Exception?, value: Double?) : this(21, member, text, exception, value)

    /**
     * Fixed to kind 10: viewMapKey goes to third and the listener to fourth, which is where branch
     * 10 (moved to DispatchRunnable4Aside) casts them from.
     */
    constructor(parameters: JSONObject?, buttonText: String?, listener: ViewOnClickListener?, viewMapKey: String?) : this(10, parameters, buttonText, viewMapKey, listener)

    /**
     * Each branch casts the four slots back to the types its producer stored, so a kind paired
     * with a different slot layout fails with ClassCastException here; a kind not listed does
     * nothing.
     */
    override fun run() {
        // Kinds 2 to 6, 10, 11 and 22 have no branch here.
        when (kind) {
            // Kind 0 passes the logger instance and three strings to the static b in slot order.
            0 -> { SolarEngineFileLogger.b(first as SolarEngineFileLogger, second as String, third as String, fourth as String) }
            1 -> {
        // Kind 1 sends the add-friend action only when there is no exception, but it shows the
        // toast and sends the room text in both cases; a null practiceContext throws.
        val e = first as Exception?
        val model = third as ServerActionAddFriend
        val msg = second as String
        val act = fourth as SudPracticeActivity
        if (e == null) {
            UnifiedBridgeHelper.SendAddFriendAction(model.user_id)
        }
        ToastToolKit.showSafe(msg)
        act.practiceContext!!.sendRoomText(model.user_id)
    }
            7 -> {
        // Kind 7, on success, blacklists the temporary user, using "" when tempUser is null,
        // reports the same id to the bridge and dismisses the dialog. The message toast shows
        // either way.
        val e = first as Exception?
        val fragment = third as TemporaryConversationFragment
        val dialog = fourth as ActionSheetDialog
        val message = second as String
        val userId: String
        if (e == null) {
            AppLifecycleDataStore.blackListManager.addToBlackList(fragment.tempUser?.userId ?: "")
            userId = fragment.tempUser?.userId ?: ""
            UnifiedBridgeHelper.SendBlackListAddAction(userId)
            dialog.dismiss()
        }
        ToastToolKit.showSafe(message)
    }
            8 -> {
        // Kind 8 passes slots in the order first, third, fourth, second.
        TemporaryConversationListAdapter.dispatchBlockResult(
            first as Exception?,
            third as TempUserInfo,
            fourth as ActionSheetDialog,
            second as String)
    }
            9 -> {
        // Kind 9 passes slots in the order first, third, second, fourth.
        TrainingActionMessageViewHolder.handleFollowResult(
            first as Exception?,
            third as TrainingActionMessageViewHolder,
            second as String,
            fourth as IFMRoomContext
        )
    }
            // Kind 12 passes slots in the order second, fourth, third, first.
            12 -> { VoiceRoomDataSourceManager.dispatchGiftFileLoaded(second as File, fourth as SystemMessageItem, third as VoiceMessageBean, first as VoiceRoomDataSourceManager) }
            13 -> { VoiceSlideActivity.handleEnterRoom(first as EnterRoomResult, second as String, third as String, fourth as VoiceSlideActivity) }
            14 -> {
        // Kind 14 reads the layout built by the four-argument constructor that fixes kind 14, with
        // the exception taken from fourth.
        val voiceTopicManager = first as VoiceTopicManager
        VoiceTopicManager.handleTopicResult(fourth as Exception?, second as String, third as String, voiceTopicManager)
    }
            15 -> {
        // Kind 15 hands the three strings to the result callback if one is set. It then resets the
        // sender's in-flight state and starts the next queued parameter, if any.
        val sender = first as WebDecorGpuSender
        val callback = sender.resultCallback
        if (callback != null) {
            callback.onResult(
                second as String,
                third as String,
                fourth as String)
        }
        // Cancelling the posted retry keeps it from firing after this result has already been
        // delivered.
        sender.mainHandler.removeCallbacks(sender.retryRunnable)
        sender.pendingParam = null
        sender.retryCount = 0
        sender.busy = false
        // The queue is drained oldest first from index 0, and each entry must be a
        // JsCommendAvatar.Param or the cast throws.
        if (!sender.pendingQueue.isEmpty()) {
            sender.startProcessing(sender.pendingQueue.removeAt(0) as JsCommendAvatar.Param)
        }
    }
            16 -> {
        // Kind 16 calls the page function named by second with third as its argument.
        // JSONObject.quote wraps the argument in double quotes with escapes, so layer "cb" and
        // plugin a"b give javascript:cb("a\"b"). A null webView skips both the call and the log.
        val webActivity = first as WebViewActivity
        val layer = second as String
        val plugin = third as String
        val tag = fourth as String
        webActivity.webView?.let {
            // The null callback discards the script's return value.
            it.evaluateJavascript("javascript:" + layer + "(" + JSONObject.quote(plugin) + ")", null)
            LogStringUtils.appendAndLog(StringBuilder().append(layer).append(":"), tag, "WebViewActivity")
        }
    }
            17 -> {
        // Kind 17 does the same with a different slot layout: second is the function name, third
        // is the quoted argument and fourth is the log tag.
        val activity = first as WebViewSingleInstanceActivity
        val webView = second as String
        val layer = third as String
        val plugin = fourth as String
        activity.webView?.let {
            // The five pieces, prefix, name, open parenthesis, quoted argument and close
            // parenthesis, go to GeneralUtils.concatFiveStrings in that order.
            it.evaluateJavascript(GeneralUtils.concatFiveStrings("javascript:", webView, "(", JSONObject.quote(layer), ")"), null)
            LogStringUtils.appendAndLog(StringBuilder().append(webView).append(":"), plugin, "WebViewSingleInstanceActivity")
        }
    }
            // Kind 18 passes slots in the order third, second, fourth, first.
            18 -> { WereWolfGameTitleView.onOwnerInfoLoaded(third as Exception?, second as String, fourth as UserInfoResult, first as WereWolfGameTitleView) }
            19 -> {
        // Kind 19, on success, parses second as a RoomNotice and copies its text into the
        // presenter and the EditText. contentLoaded becomes true even when parsing yields null,
        // and an error leaves everything unchanged.
        val room = first as WereWolfRoomSettingItemRoomCallPresenter
        val err = third as Exception?
        val result = second as String
        val editText = fourth as EditText
        if (err == null) {
            GsonTurnToolKit.fromJsonOrFastjson(RoomNotice::class.java, result)?.let {
                room.updateCallContent(it.text)
                editText.setText(it.text)
                // The text is read back from the EditText, and the cursor moves to its end only
                // when it is non-empty.
                val text = editText.text.toString()
                if (!TextUtils.isEmpty(text)) {
                    editText.setSelection(text.length)
                }
            }
            room.contentLoaded = true
        }
    }
            20 -> {
        // Kind 20, on success, stores the edited content and destroys the activity; on failure it
        // renders a toast with the error message, which may be null.
        val room = first as WereWolfRoomSettingItemRoomCallPresenter
        val err: Throwable? = third as Exception?
        val content = second as String
        val activity: Destroyable = fourth as RoomEditContentActivity
        if (err == null) {
            room.updateCallContent(content)
            activity.destroy()
        } else {
            val message = err.message
            room.render(WereWolfRoomSettingRender.RenderToast(message))
        }
    }
            // Kind 21 reads the layout from the constructor that fixes kind 21.
            21 -> { WhisperRoomMember.applyStarScore(second as String, first as WhisperRoomMember, third as Exception?, fourth as Double?) }
            23 -> {
        // Kind 23 mirrors kind 1 with a WhisperRoomView target. It also removes and dismisses the
        // dialog registered under "add_friend_dialog", whether or not the request failed.
        val e = first as Exception?
        val model = third as ServerActionAddFriend
        val msg = second as String
        val whisperRoomView = fourth as WhisperRoomView
        if (e == null) {
            UnifiedBridgeHelper.SendAddFriendAction(model.user_id)
        }
        ToastToolKit.showSafe(msg)
        whisperRoomView.mContext.sendRoomText(model.user_id)
        whisperRoomView.mDialogManager.removeAndDismiss("add_friend_dialog")
    }
        }
    }
}
