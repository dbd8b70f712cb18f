/*
 * Connects the disco room UI to the running game. Each notify method resolves its arguments,
 * falling back to an ActionDefaultMpdel that is either passed in or looked up by action id in
 * DiscoMusicLocal. It then builds an action JSON through DiscoActionHelper and sends it on the
 * app_common_game_disco_action channel of sudFSTAPPDecorator. One-shot actions go through
 * notifyStateChange; timed ones use notifyDiscoChange with a DiscoGameAction or ActionForwarder
 * attached. The cooldown variants add the seconds still left on the default's localTime and cap
 * the sum at upperLimit. On start, the game announces joining the dance pool and decides on
 * background music.
 */
package cybemex.project.voice.dj.viewmodel;

import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.view.BarUtils;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Action;

import cybemex.project.MainApplication;
import cybemex.project.hig.sud.QuickStartGameViewModel;
import cybemex.project.voice.dj.model.ActionDefaultMpdel;
import cybemex.project.voice.dj.model.DiscoInteractionType;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.model.GameViewInfoModel;

import tech.sud.gip.core.ISudFSMStateHandle;

import unnamed.ActionForwarder;
import unnamed.DiscoGameAction;

/**
 * DiscoGameViewModel
 * <p>
 * DiscoGameViewModel 主要职责：
 * 1. 修改 GameViewInfoModel 修改游戏展示区域
 * 2. 游戏状态变更监听处理
 * 3. 游戏生命周期管理
 */
public class DiscoGameViewModel extends QuickStartGameViewModel {
    /**
     * Returned when no time remains, and added as the base to a positive remainder, so changing it
     * shifts every computed cooldown.
     */
    public static final int DEFAULT_VALUE = 0;

    public final DiscoActionHelper actionHelper = new DiscoActionHelper();
    /**
     * Singleton store of per-action defaults, fetched once in the constructor and queried by
     * action id in the cooldown methods.
     */
    public final DiscoMusicLocal musicLocal;
    /**
     * Set to true by notifyDiscoWithCallback and back to false by notifyDiscoEnded; this class
     * only writes it.
     */
    public boolean actionPending = false;

    /**
     * Seconds left until localTime, read as epoch seconds. Returns 0 for a null default or for a
     * past time. For example, localTime 1000 at a current time of 990 gives 10.
     */
    public static int getRemainingSeconds(ActionDefaultMpdel actionDefault) {
        if (actionDefault == null) return DEFAULT_VALUE;
        long nextTime = actionDefault.localTime;
        long now = System.currentTimeMillis() / 1000L;
        // The comparison is strict, so a deadline equal to the current second counts as expired
        // and yields 0.
        if (nextTime - now > 0L) {
            return (DEFAULT_VALUE) + (int) (nextTime - now);
        } else {
            return DEFAULT_VALUE;
        }
    }

    public DiscoGameViewModel() {
        super();
        this.musicLocal = DiscoMusicLocal.Companion.getInstance();
    }

    /**
     * 修改游戏可存放的区域大小
     */
    @Override
    public final void fillGameViewInfo(GameViewInfoModel model) {
        // The superclass runs first, so the top edge set below replaces whatever value it wrote.
        super.fillGameViewInfo(model);
        GameViewInfoModel.GameViewRectModel view_game_rect = model.view_game_rect;
        int progressBarHeight = ScreenUtils.dp2px(135.0F);
        // The top is a fixed 135dp band plus the status bar. For example, at 3x density 135dp is
        // 405px, and with a 72px status bar the top becomes 477px.
        int topMargin = progressBarHeight + BarUtils.getStatusBarHeight(MainApplication.instance);
        view_game_rect.top = topMargin;
    }

    /**
     * 游戏创建成功
     */
    @Override
    public final void onGameStarted() {
        super.onGameStarted();
        // Action 27 is sent with field1 set to "1" and no cooldown or isTop.
        String json = actionHelper.buildActionJson(27, null, null, "1");
        sudFSTAPPDecorator.notifyStateChange("app_common_game_disco_action", json);
        // The enum constant's name string is the key sent to the server animation side.
        ServerDiscoAnimation.Companion.sendTypeKey(DiscoInteractionType.DiscoActionTypeJoinDancePool.name());
        VoiceRoomDataSourceManager dataSourceManager = VoiceRoomDataSourceManager.getInstance();

        // Passes true exactly when the room master LiveData currently holds no value.
        sudFSTAPPDecorator.notifyAPPCommonOpenBgMusic(dataSourceManager.getRoomMasterLiveData().getValue() == null);
    }

    /**
     * 处理游戏状态变更
     */
    @Override
    public final boolean onGameStateChange(ISudFSMStateHandle handle,
                              String state,
                              String dataJson) {
        PLog.debug("DiscoGameViewModel", "onGameStateChange " + state + ": $state " + "dataJson: $dataJson" + dataJson);
        // Returning false reports every state as unhandled, so the superclass or the caller stays
        // responsible for handling it.
        return false;    // 未处理
    }

    /**
     * Sends action 16 with a string field and clears actionPending, pairing with
     * notifyDiscoWithCallback.
     */
    public final void notifyDiscoEnded(String fieldStr, ActionDefaultMpdel actionDefault) {
        this.actionPending = false;
        // TextUtils.isEmpty is true for both null and "", so either one switches to the default's
        // fieldStr. Without a default, the empty or null fieldStr is sent as it is.
        String str = TextUtils.isEmpty(fieldStr) && actionDefault != null ? actionDefault.fieldStr : fieldStr;
        String json = actionHelper.buildActionJson(
                16,
                null,
                null,
                str
        );
        sudFSTAPPDecorator.notifyStateChange("app_common_game_disco_action", json);
    }

    /**
     * Sends action 15 and marks actionPending; the same string fallback as notifyDiscoEnded
     * applies.
     */
    public final void notifyDiscoWithCallback(String fieldStr, ActionDefaultMpdel actionDefault, Action onComplete) {
        this.actionPending = true;
        String str = TextUtils.isEmpty(fieldStr) && actionDefault != null ? actionDefault.fieldStr : fieldStr;
        String json = actionHelper.buildActionJson(
                15,
                null,
                null,
                str
        );

        // Wraps onComplete with a second argument of 0 before it is handed to notifyDiscoChange
        // together with the JSON.
        ActionForwarder forwarder = new ActionForwarder(onComplete, 0);
        sudFSTAPPDecorator.notifyDiscoChange("app_common_game_disco_action", json, forwarder);
    }

    public final void notifyFieldStrAction(String fieldStr, ActionDefaultMpdel actionDefault) {
        // Same fallback as above, but sent as action 13.
        String str = TextUtils.isEmpty(fieldStr) && actionDefault != null ? actionDefault.fieldStr : fieldStr;
        String json = actionHelper.buildActionJson(
                13,
                null,
                null,
                str
        );
        sudFSTAPPDecorator.notifyStateChange("app_common_game_disco_action", json);
    }

    public final void notifyStringAction(String fieldStr, ActionDefaultMpdel actionDefault) {
        String str = null;
        if (TextUtils.isEmpty(fieldStr) && actionDefault != null) {
            // The fallback uses the default's fieldInt, not its fieldStr. String concatenation
            // turns a null fieldInt into the text "null".
            str = actionDefault.fieldInt + "";
        } else {
            str = fieldStr;
        }

        String json = actionHelper.buildActionJson(
                12,
                null,
                null,
                str
        );
        sudFSTAPPDecorator.notifyStateChange("app_common_game_disco_action", json);
    }

    /**
     * Action 19, a timed action with a float field. It sends the cooldown plus the remaining
     * seconds, capped at upperLimit, and nothing at all when no cooldown can be resolved.
     */
    public final void notifyCooldownFloat(Integer cooldown, Float value, String actionId) {
        ActionDefaultMpdel actionDefault = musicLocal.getActionDefault(actionId);
        int remaining = getRemainingSeconds(actionDefault);

        // An explicit cooldown wins; otherwise the default's is used, and it may still be null.
        Integer finalCooldown = (cooldown != null) ? cooldown :
                (actionDefault != null ? actionDefault.cooldown : null);

        Float finalValue = value;
        if (finalValue == null && actionDefault != null) {
            finalValue = actionDefault.fieldFloat;
        }
        // Falls back to 0.0, so field1 always carries a number here. For example, a null value
        // with no default sends "0.0".
        if (finalValue == null) {
            finalValue = 0.0F;
        }

        if (finalCooldown != null) {
            // For example, a cooldown of 60 with 10 seconds remaining gives 70. With the default
            // upperLimit of 300 it stays 70, while 295 plus 10 would be cut to 300.
            int required = finalCooldown + remaining;

            if (actionDefault != null && required > actionDefault.upperLimit) {
                required = actionDefault.upperLimit;
            }

            String json = actionHelper.buildActionJson(
                    19,
                    required,
                    null,
                    "" + finalValue.floatValue()
            );

            // The state object receives the capped total, the kind 1, this view model, the default
            // and the action id.
            DiscoGameAction state = new DiscoGameAction(
                    required,
                    1,
                    this,
                    actionDefault,
                    actionId
            );
            sudFSTAPPDecorator.notifyDiscoChange("app_common_game_disco_action", json, state);
        }
    }

    /**
     * Action 18. Unlike notifyCooldownFloat, field1 can be null, and the JSON carries
     * finalCooldown as resolved while the DiscoGameAction receives the capped total with kind 3.
     */
    public final void notifyCooldownFloatClamped(Integer cooldown, Float value, String actionId) {
        ActionDefaultMpdel actionDefault = musicLocal.getActionDefault(actionId);
        int remaining = getRemainingSeconds(actionDefault);

        Integer finalCooldown = (cooldown != null) ? cooldown :
                (actionDefault != null ? actionDefault.cooldown : null);

        Float finalValue = value;
        if (finalValue == null && actionDefault != null) {
            finalValue = actionDefault.fieldFloat;
        }

        // finalValue + "" gives the float's string form, for example 1.5f becomes "1.5".
        String floatStr = finalValue != null ? (finalValue + "") : null;

        if (finalCooldown != null) {
            int required = finalCooldown + remaining;

            if (actionDefault != null && required > actionDefault.upperLimit) {
                required = actionDefault.upperLimit;
            }

            String json = actionHelper.buildActionJson(
                    18,
                    finalCooldown,
                    null,
                    floatStr
            );

            DiscoGameAction state = new DiscoGameAction(
                    required,
                    3,
                    this,
                    actionDefault,
                    actionId
            );
            sudFSTAPPDecorator.notifyDiscoChange("app_common_game_disco_action", json, state);
        }
    }

    /**
     * Action 20 with no field: sends the capped cooldown plus remaining seconds, or nothing when
     * no cooldown resolves. The DiscoGameAction uses kind 0.
     */
    public final void notifyCooldownType0(Integer cooldown, String actionId) {
        ActionDefaultMpdel actionDefault = musicLocal.getActionDefault(actionId);
        int remaining = getRemainingSeconds(actionDefault);

        Integer finalCooldown = (cooldown != null) ? cooldown :
                (actionDefault != null ? actionDefault.cooldown : null);

        if (finalCooldown != null) {
            int required = finalCooldown + remaining;

            if (actionDefault != null && required > actionDefault.upperLimit) {
                required = actionDefault.upperLimit;
            }

            String json = actionHelper.buildActionJson(
                    20,
                    required,
                    null,
                    null
            );

            DiscoGameAction state = new DiscoGameAction(
                    required,
                    0,
                    this,
                    actionDefault,
                    actionId
            );
            sudFSTAPPDecorator.notifyDiscoChange("app_common_game_disco_action", json, state);
        }
    }

    /**
     * Matches notifyCooldownType0 except that it sends action 22 and uses kind 2.
     */
    public final void notifyCooldownType2(Integer cooldown, String actionId) {
        ActionDefaultMpdel actionDefault = musicLocal.getActionDefault(actionId);
        int remaining = getRemainingSeconds(actionDefault);

        Integer finalCooldown = (cooldown != null) ? cooldown :
                (actionDefault != null ? actionDefault.cooldown : null);

        if (finalCooldown != null) {
            int required = finalCooldown + remaining;

            if (actionDefault != null && required > actionDefault.upperLimit) {
                required = actionDefault.upperLimit;
            }

            String json = actionHelper.buildActionJson(
                    22,
                    required,
                    null,
                    null
            );

            DiscoGameAction state = new DiscoGameAction(
                    required,
                    2,
                    this,
                    actionDefault,
                    actionId
            );
            sudFSTAPPDecorator.notifyDiscoChange("app_common_game_disco_action", json, state);
        }
    }

    /**
     * Action 11 with field1 set to the int as text. The explicit value wins over the default's
     * fieldInt, and field1 stays null when both are missing.
     */
    public final void notifyFieldInt(Integer fieldInt, ActionDefaultMpdel actionDefault) {
        Integer finalField = (fieldInt != null) ? fieldInt :
                (actionDefault != null ? actionDefault.fieldInt : null);

        String intStr = (finalField != null) ? (finalField + "") : null;

        String json = actionHelper.buildActionJson(
                11,
                null,
                null,
                intStr
        );
        sudFSTAPPDecorator.notifyStateChange("app_common_game_disco_action", json);
    }

    /**
     * Action 17 with every field null.
     */
    public final void notifyDefaultAction() {
        String json = actionHelper.buildActionJson(
                17,
                null,
                null,
                null
        );
        sudFSTAPPDecorator.notifyStateChange("app_common_game_disco_action", json);
    }

    /**
     * Action 28 puts the action id into field1. Cooldown and isTop each fall back to the default
     * separately, with no remaining-time addition and no cap.
     */
    public final void notifyCooldownTop(Integer cooldown, Boolean isTop, String actionId, ActionDefaultMpdel actionDefault) {
        Integer finalCooldown = (cooldown != null) ? cooldown :
                (actionDefault != null ? actionDefault.cooldown : null);

        Boolean finalTop = (isTop != null) ? isTop :
                (actionDefault != null ? actionDefault.isTop : null);

        String json = actionHelper.buildActionJson(
                28,
                finalCooldown,
                finalTop,
                actionId
        );

        sudFSTAPPDecorator.notifyStateChange("app_common_game_disco_action", json);
    }

    /**
     * Action 25 (role title): the role name is the title. The cooldown falls back to the default's
     * fieldInt, where -1 keeps the title for good.
     */
    public final void notifyNamedRole(Integer cooldown, String role, ActionDefaultMpdel actionDefault) {
        // The fallback reads fieldInt, not cooldown.
        Integer finalCooldown = (cooldown != null) ? cooldown :
                (actionDefault != null ? actionDefault.fieldInt : null);
        String json = actionHelper.buildActionJson(25, finalCooldown, null, role);
        sudFSTAPPDecorator.notifyStateChange("app_common_game_disco_action", json);
    }

    /**
     * Action 23 (role close-up). The cooldown falls back to the default's and is capped at its
     * upperLimit; isTop comes from the default.
     */
    public final void notifySpecialRole(Integer cooldown, ActionDefaultMpdel actionDefault) {
        Integer finalCooldown = (cooldown != null) ? cooldown :
                (actionDefault != null ? actionDefault.cooldown : null);
        // The cap applies only when a default exists, and no remaining seconds are added first.
        // For example, 400 with an upperLimit of 300 sends 300.
        if (finalCooldown != null && actionDefault != null && finalCooldown > actionDefault.upperLimit) {
            finalCooldown = actionDefault.upperLimit;
        }
        String json = actionHelper.buildActionJson(23, finalCooldown, actionDefault != null ? actionDefault.isTop : null, null);
        sudFSTAPPDecorator.notifyStateChange("app_common_game_disco_action", json);
    }

    /**
     * Action 9 (switch song) with no field, so the game picks the next song.
     */
    public final void notifySwitchMusic() {
        String json = actionHelper.buildActionJson(9, null, null, null);
        sudFSTAPPDecorator.notifyStateChange("app_common_game_disco_action", json);
    }

    /**
     * Action 26 (up to the DJ stage) for fieldInt seconds, falling back to the default's fieldInt.
     */
    public final void notifyUpDJ(Integer fieldInt, ActionDefaultMpdel actionDefault) {
        Integer finalField = (fieldInt != null) ? fieldInt :
                (actionDefault != null ? actionDefault.fieldInt : null);
        // The seconds travel in the cooldown slot of the payload, with field1 left null.
        String json = actionHelper.buildActionJson(26, finalField, null, null);
        sudFSTAPPDecorator.notifyStateChange("app_common_game_disco_action", json);
    }

    /**
     * Action 24 (text bubble): the chat text shows above the sender's role.
     */
    public final void notifyChatMessage(String msg) {
        String json = actionHelper.buildActionJson(24, null, null, msg);
        sudFSTAPPDecorator.notifyStateChange("app_common_game_disco_action", json);
    }

}
