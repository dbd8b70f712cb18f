/*
 * Runs one of many small UI and event callbacks on demand, with the integer opcode choosing the
 * case and the two untyped fields supplying its arguments. Each case casts target and payload to
 * the types it expects and then updates views, notifies room observers, feeds an animation queue
 * or sends script calls into a web view. The task holds no state beyond its three constructor
 * values, so it can be posted to a handler or executor and run later. A target or payload of the
 * wrong type for its opcode makes run throw ClassCastException.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.os.HandlerThread
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import com.garteria.ToastToolKit
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.ui.RobSingTopView
import com.swmansion.reanimated.layoutReanimation.SharedTransitionManager

import kotlin.jvm.internal.Ref

import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.activity.RoomWelcomeDecorActivity
import cybemex.project.common.activity.ShareViewShotActivity
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo
import cybemex.project.common.effect.roomwelcome.RoomWelcomeView
import cybemex.project.common.effect.view.RoomGifImageView
import cybemex.project.common.effect.view.RoomMemberEffectsView
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IRoomObserver
import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.WebViewEvent
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.ServerResponseEvent
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.union.UnifiedBridgeJSEvent
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.view.DraggableImageView
import cybemex.project.common.view.ShimmerTextView
import cybemex.project.common.web.ServerNotifyWebViewActivity
import cybemex.project.common.web.ServerNotifyWebViewSingleInstanceActivity
import cybemex.project.common.web.ShowWebViewActivity
import cybemex.project.common.web.ShowWebViewDialog
import cybemex.project.gdx.xiuxian.RoomWebGLView
import cybemex.project.notice.fragment.RoomNoticeFragment
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.voice.dialog.VoiceTurnRoomDialog
import cybemex.project.voice.wedding.RoomWeddingView
import cybemex.relationship.bean.TokensListBean
import cybemex.relationship.dailogfragment.RoomRelationshipDailogFragment

import org.greenrobot.eventbus.EventBus

/**
 * Runnable whose work is selected by [opcode]; [target] and [payload] are the arguments of that case.
 */
class EventDispatchTask(
    @JvmField val opcode: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?) : Runnable {

    /**
     * Branches once on opcode; the casts at the top of each case are the only check on the
     * arguments, so a caller must pair each opcode with exactly the types that case expects.
     */
    override fun run() {
        when (opcode) {
            0 -> {
                // The countdown value arrives as an IntRef, so the case reads whatever the element
                // holds at the moment the task runs, not when it was posted.
                val progress = target as Ref.IntRef
                val binding = payload as RobSingTopView

                val drawable = AnimationDrawable()

                // The remaining milliseconds are split so the last two frames always get one
                // second each. For example, 2500 gives ic_rob_3 for 500 ms, then ic_rob_2 and
                // ic_rob_1 for 1000 ms each, 2500 ms in total; 1400 gives ic_rob_2 for 400 ms and
                // ic_rob_1 for 1000 ms.
                when {
                    progress.element > 2000 -> {
                        drawable.addFrame(binding.binding.root.context.getDrawable(R.drawable.ic_rob_3)!!, progress.element - 2000)
                        drawable.addFrame(binding.binding.root.context.getDrawable(R.drawable.ic_rob_2)!!, 1000)
                        drawable.addFrame(binding.binding.root.context.getDrawable(R.drawable.ic_rob_1)!!, 1000)
                    }
                    progress.element > 1000 -> {
                        drawable.addFrame(binding.binding.root.context.getDrawable(R.drawable.ic_rob_2)!!, progress.element - 1000)
                        drawable.addFrame(binding.binding.root.context.getDrawable(R.drawable.ic_rob_1)!!, 1000)
                    }
                    // A value of zero or below matches no branch, so the drawable is set and
                    // started with no frames.
                    progress.element > 0 -> {
                        drawable.addFrame(binding.binding.root.context.getDrawable(R.drawable.ic_rob_1)!!, progress.element)
                    }
                }

                binding.binding.robAnimView.setImageDrawable(drawable)
                // One-shot is set before start, so the sequence plays once and stays on its last
                // frame instead of looping.
                drawable.isOneShot = true
                drawable.start()
                MessageFormatUtil.logWithCode(drawable.numberOfFrames, "drawableSize: ", "RobSingTopView")
            }
            1 -> {
                // A null exception means the background operation succeeded; a non-null one only
                // shows its message and leaves the activity fields untouched.
                val throwable = target as Exception?
                val context = payload as RoomBgSetActivity
                // On success the stored image id and URL are cleared together and the upload
                // placeholder is shown again, so both fields and the preview stay in step.
                if (throwable == null) {
                    context.imageId = ""
                    context.url = ""
                    context.coverUploadIv?.setImageResource(com.R.drawable.ic_room_bg_upload)
                } else {
                    ToastToolKit.showSafe(throwable.message)
                }
            }
            2 -> {
                val context = target as RoomContextImpl
                val event = payload as ServerActionSystemMsg
                // Observers are visited by index in list order, and each gets the same system
                // message object.
                val observers = context.observers
                for (index in 0 until observers.size) {
                    (observers[index] as IRoomObserver).onRoomSystemMsg(event)
                }
            }
            3 -> {
                (target as IRoomObserver).onReceiveAddFriend(payload as ServerActionAddFriend)
            }
            4 -> {
                val context = target as RoomContextImpl
                val uid = payload as String
                val observers = context.observers
                // Every observer receives the same uid string; the secondary constructor at the
                // end routes its json argument here as that uid.
                for (index in 0 until observers.size) {
                    (observers[index] as IRoomObserver).onBlackMemberRemove(uid)
                }
            }
            // The in-progress flag is cleared before the observer is told, so an observer that
            // retries the enter flow sees the activity as idle.
            5 -> {
                val context = target as RoomLaunchActivity
                val args = payload as Array<Any>?
                context.enterInProgress = false
                // A null or empty argument array is reported as an interruption; otherwise only
                // the first element, turned into text, is passed on as the error.
                if (args == null || args.isEmpty()) {
                    context.observer?.onInterrupt()
                } else {
                    context.observer?.onError(args[0].toString())
                }
            }
            6 -> {
                val context = target as RoomLaunchActivity
                val dialog = payload as VoiceTurnRoomDialog?
                context.turnToOtherActivityInner()
                dialog?.dismiss()
            }
            7 -> {
                val context = target as RoomMemberEffectsView
                val task = payload as RoomGifImageView.Task
                val gifImageView = context.gifView
                if (gifImageView != null) {
                    val anim = gifImageView.framesAnim
                    // The frame animation's worker thread, looper-backed handler and target view
                    // are created once per animation object; the started flag stops later tasks
                    // from making a second thread.
                    if(!anim.started) {
                        // The thread name includes the animation's hash code so each animation
                        // gets its own named thread.
                        anim.handlerThread = HandlerThread("GifFramesAnim" + anim.hashCode());
                        anim.handlerThread!!.start();
                        anim.handler = SafeHandler(anim.handlerThread!!.getLooper());
                        anim.started = true;
                        anim.targetView = gifImageView;
                    }
                    val data =  task.data
                    // Four steps are queued in a fixed order: the task data, then the repeat
                    // count, then a step with code 2, then the frame creator. Queuing is what
                    // keeps them in sequence on the animation's own thread.
                    anim.enqueue(DispatchRunnable12(24, anim, data))
                    val repeat = task.repeatTime
                    anim.enqueue(SwitchTask(repeat, 23, anim))

                    anim.enqueue(ThreadFramesAnimTask(anim, 2))
                    val frameCreator = task.mFrameCreator
                    anim.enqueue(GifFramesRunnable(anim, frameCreator, 1));
                    val duration = task.forceEndDuration
                    // A force-end duration of zero or below schedules nothing, so the animation
                    // ends on its own.
                    if (duration > 0) {
                        val endRunnable = anim.forceEndTask
                        // The delayed end task is posted only when the handler exists, which the
                        // setup block above guarantees once started is true.
                        if (anim.started && anim.handler != null) {
                            anim.handler!!.postDelaySafely(endRunnable, duration);
                        }
                    }
                }
            }
            8 -> {
                val exp = target as Exception?
                val context = payload as RoomNoticeFragment
                // As in case 1, a null exception is the success signal for this callback.
                if (exp == null) {
                    ToastToolKit.showRes(com.R.string.str_set_success)
                    context.disableEditing()
                    val button = context.submitBtn
                    // INVISIBLE hides the submit button but keeps its layout space, so the notice
                    // content does not shift.
                    button?.visibility = View.INVISIBLE
                    // The keyboard is closed through the button's window token; without a context
                    // there is no input method service to ask.
                    if (button != null && button.context != null) {
                        val service = button.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        service.hideSoftInputFromWindow(button.windowToken, 0)
                    }
                } else {
                    ToastToolKit.showSafe(exp.message)
                }
            }
            9 -> {
                val response = target as TokensListBean?
                val  fragment = payload as RoomRelationshipDailogFragment
                // A null response, a null list and an empty list all lead to the same empty state:
                // message and image shown, the confirm button relabelled for purchases, the cover
                // and title groups gone.
                if (response == null || response.list == null || response.list!!.isEmpty()) {
                    fragment.noTokenText?.visibility = View.VISIBLE
                    fragment.emptyImage?.visibility = View.VISIBLE
                    fragment.noTokenText?.setText(MessageUtils.getString(cybemex.relationship.R.string.str_relationship_intimacies_there_no_token))
                    fragment.confirmButton?.text = MessageUtils.getString(cybemex.relationship.R.string.str_relationship_intimacies_marketplace_purchases)
                    // Alpha is reset to fully opaque here, so the confirm button looks enabled in
                    // the empty state.
                    fragment.confirmButton?.setAlpha(1.0f)
                    fragment.coverGroup?.visibility = View.GONE
                    fragment.relationTitleChild?.visibility = View.GONE
                } else {
                    fragment.coverGroup?.visibility = View.VISIBLE
                    fragment.relationTitleChild?.visibility = View.VISIBLE
                    fragment.noTokenText?.visibility = View.GONE
                    fragment.emptyImage?.visibility = View.GONE
                    fragment.confirmButton?.text = MessageUtils.getString(com.R.string.confirm)
                    // The adapters' lists are cleared and refilled in place rather than replaced,
                    // so each adapter keeps its own list object.
                    fragment.giftAdapter?.let {
                        (it.items as ArrayList<Any?>).clear()
                        (it.items as ArrayList<Any?>).addAll(response.list!!)
                    }
                    // Relations come only from the first token in the list; other tokens supply
                    // only gift items.
                    fragment.relationAdapter?.let {
                        (it.relations as ArrayList<Any?>).clear()
                        (it.relations as ArrayList<Any?>).addAll(response.list!![0].relations)
                    }
                }
                // Both branches reach these refresh calls, so each adapter redraws whatever items
                // it holds after either branch.
                fragment.giftAdapter?.notifyDataSetChanged()
                fragment.relationAdapter?.notifyDataSetChanged()
            }
            10 -> {
                val event = target as ServerMessageEvent
                val context = payload as RoomContextImpl
                try {
                    // The callback is looked up by event type; a type with no registered callback
                    // invokes nothing, but the begin and finish lines are still logged.
                    ContextHelper.logInfo("begin  handle [" + event.type + "] ")
                    val start = System.currentTimeMillis()
                    (context.typeCallbacks[event.type] as ((Any?) -> Any?)?)?.invoke(event)
                    val end = System.currentTimeMillis()
                    // The logged cost is wall-clock milliseconds spent in the callback alone, for
                    // example 12 ms if invoke starts at 1000 and returns at 1012.
                    ContextHelper.logInfo("finish handle [" + event.type + "] cost " + (end - start) + "ms")
                } catch (ex: Exception) {
                    // A failing handler is printed and swallowed, so the exception never leaves
                    // run or stops the thread running it.
                    ex.printStackTrace()
                }
            }
            11 -> {
                val context = target as RoomContextImpl
                val event = payload as ServerResponseEvent
                try {
                    // Response dispatch gets the same catch-and-print handling as message dispatch
                    // in case 10.
                    context.dispatchResponse(event)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            12 -> {
                val draggableImageView = target as DraggableImageView
                val webGLView = payload as RoomWebGLView
                // Cases 12 to 14 only unpack their two arguments and hand them to a static helper
                // of the owning view.
                RoomWebGLView.positionDraggableImage(draggableImageView, webGLView)
            }
            13 -> {
                val button = target as ImageView
                val webGLView = payload as RoomWebGLView
                RoomWebGLView.positionReloadImage(button, webGLView)
            }
            14 -> {
                val context = target as RoomWeddingView
                val event = payload as ServerEvent.AudioServerEvent
                RoomWeddingView.dispatchMusicActionEvent(context, event)
            }
            15 -> {
                val context = target as RoomWelcomeDecorActivity
                val text = payload as String
                // The text is written into the activity's current welcome object before the
                // success toast, so the toast appears only after the value is stored.
                context.currentWelcome.effect_txt = text
                ToastToolKit.showRes(com.R.string.str_edit_success)
            }
            16 -> {
                val context = target as RoomWelcomeView
                val info = payload as RoomWelcomeInfo
                // The fade-out starts first; the effect bean, when present, is then posted on the
                // default EventBus for any subscriber to handle.
                context.fadeOutAnimator.start()
                info.effectBean?.apply {
                    EventBus.getDefault().post(info.effectBean)
                }
            }
            17 -> {
                val context = target as ServerNotifyWebViewActivity
                val event = payload as WebViewEvent.WebViewPayResultEvent
                val code = event.code
                val message = event.message
                // The pay result code and message are placed inside single quotes as the two
                // string arguments of payCallBack; no result callback is passed and nothing runs
                // if the web view is null.
                context.webView?.evaluateJavascript("javascript: payCallBack('" + code + "','" + message + "')", null)
            }
            18 -> {
                val context = target as ServerNotifyWebViewActivity
                val event = payload as UnifiedBridgeJSEvent
                // The command text is handed on as a separate middle piece between the call prefix
                // and suffix, and it is logged before it is sent.
                val commend = event.commend
                if (context.webView != null) {
                    LogStringUtils.logJoined("sendNativeCommend: ", commend, "ServerNotifyWebViewActivity")
                    MessageFormatUtil.evaluateScript("javascript:sendNativeCommend('", commend, "')", context.webView, null)
                }
            }
            19 -> {
                val context = target as ServerNotifyWebViewActivity
                val event = payload as UnifiedBridgeJSEvent.SendJsCommend
                val json = event.json
                if (context.webView != null) {
                    LogStringUtils.logJoined("sendNativeCommend: ", json, "ServerNotifyWebViewActivity")
                    // JSONObject.quote returns the JSON text as a quoted, escaped string literal,
                    // so the prefix and suffix add no quotes of their own.
                    MessageFormatUtil.evaluateScript("javascript:sendJSCommend(", org.json.JSONObject.quote(json), ")", context.webView, null)
                }
            }
            20 -> {
                val context = target as ServerNotifyWebViewSingleInstanceActivity
                val event = payload as UnifiedBridgeJSEvent.SendJsCommend
                val json = event.json
                if (context.webView != null) {
                    // Same as case 19, but for the single-instance web view activity.
                    LogStringUtils.logJoined("sendNativeCommend: ", json, "ServerNotifyWebViewActivity")
                    MessageFormatUtil.evaluateScript("javascript:sendJSCommend(", org.json.JSONObject.quote(json), ")", context.webView, null)
                }
            }
            21 -> {
                val context = target as ServerNotifyWebViewSingleInstanceActivity
                val event = payload as UnifiedBridgeJSEvent
                // Unlike cases 18 and 28, this command goes through the activity's own dispatch
                // method rather than straight to a script call.
                context.dispatchNativeCommand(event.commend)
            }
            22 -> {
                val context = target as ServerNotifyWebViewSingleInstanceActivity
                val event = payload as WebViewEvent.WebViewPayResultEvent
                val code = event.code
                val message = event.message
                // Same pay callback as case 17, for the single-instance activity.
                context.webView?.evaluateJavascript("javascript: payCallBack('" + code + "','" + message + "')", null)
            }
            23 -> {
                val activity = target as ShareViewShotActivity
                val bitmap = payload as Bitmap
                // The bitmap's own width and height are passed as the target size.
                activity.addScaledImage(bitmap, bitmap.width, bitmap.height)
            }
            24 -> {
                val manager = target as SharedTransitionManager
                val overlayViews = payload as ViewParent?
                SharedTransitionManager.a(manager, overlayViews)
            }
            25 -> {
                val textView = target as ShimmerTextView
                val resultColors = payload as IntArray
                // The colour array is passed through unchanged to the text view's static update
                // helper.
                ShimmerTextView.updateColors(textView, resultColors)
            }
            26 -> {
                val context = target as ShowWebViewActivity
                val event = payload as WebViewEvent.WebViewPayResultEvent
                val code = event.code
                val message = event.message
                // Same pay callback as cases 17 and 22, for this activity's web view.
                context.webView?.evaluateJavascript("javascript: payCallBack('" + code + "','" + message + "')", null)
            }
            27 -> {
                val context = target as ShowWebViewActivity
                val event = payload as UnifiedBridgeJSEvent.SendJsCommend
                val json = event.json
                if (context.webView != null) {
                    LogStringUtils.logJoined("sendNativeCommend: ", json, "ShowWebViewActivity")
                    // Same JSON command path as case 19, logged under this activity's tag.
                    MessageFormatUtil.evaluateScript("javascript:sendJSCommend(", org.json.JSONObject.quote(json), ")", context.webView, null)
                }
            }
            28 -> {
                val context = target as ShowWebViewActivity
                val event = payload as UnifiedBridgeJSEvent
                val commend = event.commend
                if (context.webView != null) {
                    LogStringUtils.logJoined("sendNativeCommend: ", commend, "ShowWebViewActivity")
                    // Same native command path as case 18, for this activity.
                    MessageFormatUtil.evaluateScript("javascript:sendNativeCommend('", commend, "')", context.webView, null)
                }
            }
            else -> {
                // Every opcode not listed above, negatives included, lands here and must carry a
                // dialog and a pay result event.
                val dialog = target as ShowWebViewDialog
                val event = payload as WebViewEvent.WebViewPayResultEvent
                dialog.onPayResult(event)
            }
        }
    }

    /**
     * Builds a task that runs case 4, with the json argument used as the uid sent to each
     * observer; dispatchId and eventType are accepted but not kept.
     */
    constructor(context: RoomContextImpl, dispatchId: Int, eventType: String, json: String) : this(4, context, json)

}
