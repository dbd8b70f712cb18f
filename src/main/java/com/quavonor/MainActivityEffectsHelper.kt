/*
 * Listens for two bridge actions and turns them into room effects for anonymous rooms. Each event
 * is re-posted through safeHandler and decoded into an RNEffectsViewBaseAction, then dispatched on
 * funcName. Gift actions add or remove three full-screen overlay views on contentView, start
 * ExhibitionsActivity, or forward animation events to the animation layer. Game-prop actions
 * become RoomEffectEvent objects posted on RxToolKit, or EffectsUtils calls. A "showGiftAnim"
 * event is drawn only after an "init" event has created the overlays.
 */
package com.quavonor

import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.view.ViewGroup

import com.garteria.PLog
import com.garteria.RxToolKit
import com.mirezo.action.Destroyable

import cybemex.project.common.bridge.effect.model.RNActionShowGamePropEmotion
import cybemex.project.common.bridge.effect.model.RNEffectsViewBaseAction
import cybemex.project.common.bridge.effect.model.RNEffectsViewSendGiftAction
import cybemex.project.common.bridge.effect.model.RNEffectsViewShowGifAnimAction
import cybemex.project.common.bridge.effect.model.RNUpdateRoomUserData
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.SecondAnimationViewGroup
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.effect.view.RoomEffectsViewGroup
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.thirdparty.leancloud.chatkit.utils.UserData

import org.json.JSONObject

/**
 * contentView is the container that receives the overlay views, and the context for new views and
 * for starting activities comes from it.
 */
class MainActivityEffectsHelper(private var contentView: ViewGroup) : Destroyable {

    /**
     * Both bridge callbacks hand their work to this dispatcher rather than running inline, so
     * decoding and view changes happen inside postSafely.
     */
    private val safeHandler = SafeCoroutineDispatcher()

    //---------------------礼物动画初始化---------------------//
    private var effecstView: RoomEffectsViewGroup? = null;
    /**
     * Each overlay field is null while that layer is not attached; initGiftEffect fills them and
     * releaseGiftEffect sets them back to null.
     */
    private var animationBoardViewGround: SecondAnimationViewGroup? = null
    private var animationViewGroup: AnimationViewGroup? = null

    init {
        UnifiedBridge.RegisterHandler(this, "ACTION_ROOM_SEND_GIFT", { event ->
            safeHandler.postSafely {
                // A payload that fails to parse is printed and swallowed, so one bad message drops
                // only that action and the handler stays registered.
                try {
                    val baseAction = RNEffectsViewBaseAction(event.model.params)
                    // Actions whose roomType is not "anonymous" are ignored completely.
                    if (TextUtils.equals(baseAction.roomType, "anonymous")) {
                        when (baseAction.funcName) {
                            "init" -> {
                                initGiftEffect()
                            }
                            "release" -> {
                                releaseGiftEffect()
                            }
                            "sendGift" -> {
                                // The JSON payload is turned back into text so the typed action
                                // can be parsed from it.
                                val sendGiftAction = GsonTurnToolKit.fromJsonOrFastjson(RNEffectsViewSendGiftAction::class.java, baseAction.payload.toString())
                                handleSendGift(sendGiftAction)
                            }
                            "sendGiftBoard" -> {
                                handleSendGiftBoard(baseAction.payload)
                            }
                            "showGiftAnim" -> {
                                val animAction = GsonTurnToolKit.fromJsonOrFastjson(RNEffectsViewShowGifAnimAction::class.java, baseAction.payload.toString())
                                handleShowGiftAnim(animAction)
                            }
                            else -> {
                                //nothing to do ...
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }, false)
        // This handler covers game props, member data and room rights. Unlike the gift handler, it
        // has no try/catch around its body.
        UnifiedBridge.RegisterHandler(this, "ACTION_ROOM_GAME_PROP_EFFECTS", { event ->
            safeHandler.postSafely {
                val baseAction = RNEffectsViewBaseAction(event.model.params)
                if (TextUtils.equals(baseAction.roomType, "anonymous")) {
                    when (baseAction.funcName) {
                        "showGamePropEffect" -> {
                            val actionEmotion = GsonTurnToolKit.fromJsonOrFastjson(RNActionShowGamePropEmotion::class.java, baseAction.payload.toString())
                            val effect = RoomEffectEvent.RoomMemberEffect().apply {
                                eventType = "small_game"
                                type = actionEmotion.mark
                                position = actionEmotion.position
                                point = PointF(actionEmotion.viewX.toFloat(), actionEmotion.viewY.toFloat())
                                width = actionEmotion.viewWidth
                                height = actionEmotion.viewHeight
                                actionEmotion.data?.let {
                                    try {
                                        // A repeat_time of zero or less becomes 1: 0 gives 1, and
                                        // 3 stays 3.
                                        repeatTime = if (it.repeat_time > 0) it.repeat_time else 1
                                        backgroundMusic = it.sound
                                        // stay_time is scaled by 1000, so 2 becomes 2000.
                                        lastFrameDuration = it.stay_time * 1000L
                                        // res is parsed only when it is non-empty. A non-numeric
                                        // value throws, and the empty catch then leaves lastFrame
                                        // unset, while repeatTime, backgroundMusic and
                                        // lastFrameDuration keep the values already assigned.
                                        if (!TextUtils.isEmpty(it.res)) {
                                            lastFrame = actionEmotion.data.res.toInt()
                                        }
                                    } catch (ex: Exception) {
                                    }
                                }
                            }
                            // The finished effect goes out on the RxToolKit bus, and whichever
                            // subscribers listen for RoomMemberEffect will play it.
                            RxToolKit.post(effect)
                        }
                        "updateUserData" -> {
                            GsonTurnToolKit.fromJsonOrFastjson(RNUpdateRoomUserData::class.java, baseAction.payload.toString()).apply {
                                EffectsUtils.postUpdateEffectContext(this.selfPosition, this.masterPosition, true)
                            }
                        }
                        "updateRoomRight" -> {
                            GsonTurnToolKit.fromJsonOrFastjson(EnterRoomResult.RoomRight::class.java, baseAction.payload.toString()).apply {
                                EffectsUtils.postUpdateRoomRight(this)
                            }
                        }
                        "showGameProp" -> {
                            EffectsUtils.postRoomEffectConsoleView("show_game_emoticon")
                        }
                        "updateRoomLevel" -> {
                            val updateRoomLevel = RoomEffectEvent.UpdateRoomLevel()
                            // optInt yields 0 when "roomLevel" is absent or not numeric, so a
                            // missing field posts level 0.
                            val roomLevel = baseAction.payload.optInt("roomLevel")
                            updateRoomLevel.mRoomLevel = roomLevel
                            RxToolKit.post(updateRoomLevel)
                        }
                        else -> {
                        }
                    }
                }
            }
        }, false)
    }

    /**
     * Can be called more than once, because each layer is created only while its field is null.
     * The layers are appended in this order: effects, then board, then animation. addView draws
     * later children above earlier ones, so the animation layer ends up on top.
     */
    fun initGiftEffect() {
        //init effect view
        effecstView = effecstView
                ?: run {
                    val view = RoomEffectsViewGroup(contentView.context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                    view.setBackgroundColor(Color.TRANSPARENT)
                    contentView.addView(view)
                    view
                }
        //init board
        animationBoardViewGround = animationBoardViewGround
                ?: run {
                    // The board layer is set up by initGiftBoardForVoice before it is attached.
                    val animationBoard = SecondAnimationViewGroup(contentView.context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                    animationBoard.setBackgroundColor(Color.TRANSPARENT)
                    animationBoard.initGiftBoardForVoice()
                    contentView.addView(animationBoard)
                    PLog.logInfo(TAG, "add gift board effectsView ")
                    animationBoard
                }
        //init animation
        animationViewGroup = animationViewGroup
                ?: run {
                    val animation = AnimationViewGroup(contentView.context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                    animation.dontNeedEventForAnim = true
                    animation.setBackgroundColor(Color.TRANSPARENT)
                    contentView.addView(animation)
                    PLog.logInfo(TAG, "add gift effectsView")
                    animation
                }
    }

    /**
     * Layers are torn down in the reverse order of creation. The parent check skips removeView for
     * a view that is already detached. Nulling each field lets a later initGiftEffect build fresh
     * layers.
     */
    fun releaseGiftEffect() {
        //release animation
        animationViewGroup?.let {
            // The animation layer gets release() and the board gets destroy(); the effects view is
            // only detached.
            it.release()
            if (it.parent != null) {
                contentView.removeView(it)
                PLog.logInfo(TAG, "remove gift effectsView ")
            }
            animationViewGroup = null
        }
        //release board
        animationBoardViewGround?.let {
            it.destroy()
            if (it.parent != null) {
                contentView.removeView(it)
                PLog.logInfo(TAG, "remove gift board effectsView ")
            }
            animationBoardViewGround = null
        }

        //release effect;
        effecstView?.let {
            if (it.parent != null) {
                contentView.removeView(it)
                PLog.logInfo(TAG, "remove  effectsView ")
            }
            effecstView = null
        }
    }

    fun handleSendGiftBoard(payload: JSONObject?) {
    }

    /**
     * Opens ExhibitionsActivity for the gift recipient, passing a UserData built from the target's
     * gender, id, name and icon, the target's seat position, and the source tag "from_anonymity".
     * A null action does nothing.
     */
    fun handleSendGift(action: RNEffectsViewSendGiftAction?) {
        if (action == null) return
        val context = contentView.context
        val toUserId = action.toUserId
        val toUserName = action.toUserName
        val toUserGender = action.toUserSex
        val toUserIcon = action.toUserIcon
        val toUserPosition = action.toPosition
        val intent = Intent(context, ExhibitionsActivity::class.java)
        intent.putExtra("TO_USER_DATA", (UserData.create(toUserGender, toUserId, toUserName, toUserIcon)))
        intent.putExtra("USER_POSITION", toUserPosition)
        intent.putExtra("FROM_TYPE", "from_anonymity")
        context.startActivity(intent)
    }

    fun handleShowGiftAnim(action: RNEffectsViewShowGifAnimAction?) {
        action?.let {
            val fromPoint = PointF(it.fromX.toFloat(), it.fromY.toFloat())
            val toPoint = PointF(it.toX.toFloat(), it.toY.toFloat())
            val animationPath = it.giftType
            val fromPosition = it.fromPosition
            val toPosition = it.toPosition
            // The animation size is the integer mean of the two ends: a fromWidth of 100 and a
            // toWidth of 61 give 80.
            val width = (it.fromWidth + it.toWidth) / 2
            val height = (it.fromHeight + it.toHeight) / 2
            EffectsManager.CreateAnimEvent(contentView.context, "GIFT_FROM_TYPE_VOICE", animationPath, fromPoint, toPoint
                    , 0, 1, width, height, fromPosition, toPosition).apply {
                // If initGiftEffect has not run, animationViewGroup is null and the event is
                // silently dropped.
                animationViewGroup?.forwardCreateAnimation(this)
            }
            it.rebate?.let { rebate ->
                if (rebate.value > 0) {
                    EffectsManager.CreateRebateAnimEvent(contentView.context, rebate.value.toString(), rebate.img, fromPoint, toPoint
                            , 0, 1, width, height).apply {
                        animationViewGroup?.forwardCreateAnimation(this)
                    }
                }
            }
        }
    }


    /**
     * Unregisters every bridge handler registered for this instance. The overlay views are removed
     * only through releaseGiftEffect, which runs on a "release" action or a direct call.
     */
    override fun destroy() {
        UnifiedBridge.UnRegisterHandler(this)
    }

    companion object {
        private const val TAG = "MainActivityEffectsHelper"
    }

}
