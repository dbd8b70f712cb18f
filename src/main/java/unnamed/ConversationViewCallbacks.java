/*
 * One adapter object lets a ConversationViewManager be registered as several listener types at
 * once: load-finished, expression sending, mini-game popup item clicks, empty-space clicks and API
 * results. Each callback forwards its arguments, together with the held manager, to a static
 * handler on ConversationViewManager. Only onResult looks at kind, because two different requests
 * share the ApiResult interface and return different result objects.
 */
package unnamed;

import android.widget.PopupWindow;

import com.mirezo.action.ApiResult;

import java.util.List;

import cybemex.project.chat.bean.CrowdChatMemberListBean;
import cybemex.project.chat.view.ConversationViewManager;
import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.effect.view.RoomEffectsContext;
import cybemex.project.common.listener.LoadFinishListener;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.model.minigame.MiniGamePopWindowItemClickEvent;
import cybemex.project.common.service.IMiniGameCommonService;
import cybemex.project.common.view.EmptySpaceClickRecyclerView;

public final class ConversationViewCallbacks implements EmptySpaceClickRecyclerView.OnEmptySpaceClickListener, ApiResult, RoomEffectsContext.SendExpressionChatListener, IMiniGameCommonService.IMiniGamePopWindowItemClickListener, LoadFinishListener {
    /**
     * Read only by onResult. The value 1 selects the user-info handler, and every other value
     * selects the crowd member list handler.
     */
    public final int kind;
    public final ConversationViewManager manager;

    public ConversationViewCallbacks(ConversationViewManager conversationViewManager, int i) {
        this.kind = i;
        this.manager = conversationViewManager;
    }

    @Override // cybemex.project.common.listener.LoadFinishListener
    public void onLoadFinished(List list) {
        ConversationViewManager.handleLoadFinished(this.manager, list);
    }

    @Override // cybemex.project.common.effect.view.RoomEffectsContext.SendExpressionChatListener
    public void onSendExpression(EmotionManiFest.Emotion emotion) {
        ConversationViewManager.handleSendExpression(this.manager, emotion);
    }

    @Override // cybemex.project.common.service.IMiniGameCommonService.IMiniGamePopWindowItemClickListener
    public void onPopItemClick(PopupWindow popupWindow, MiniGamePopWindowItemClickEvent miniGamePopWindowItemClickEvent) {
        ConversationViewManager.handlePopWindowItemClick(this.manager, popupWindow, miniGamePopWindowItemClickEvent);
    }

    @Override // cybemex.project.common.view.EmptySpaceClickRecyclerView.OnEmptySpaceClickListener
    public void onEmptySpaceClick() {
        ConversationViewManager.handleEmptySpaceClick(this.manager);
    }

    @Override // com.mirezo.action.ApiResult
    public void onResult(Exception exc, Object obj) {
        // The result is cast to the type the chosen handler expects. An instance built with the
        // wrong kind therefore throws ClassCastException on a non-null result. exc is passed
        // through unchanged, but in a different argument position for each handler.
        switch (this.kind) {
            case 1:
                ConversationViewManager.handleUserInfoResult(exc, this.manager, (UserInfoResult) obj);
                return;
            default:
                ConversationViewManager.handleCrowdMemberListResult(this.manager, (CrowdChatMemberListBean) obj, exc);
                return;
        }
    }
}
