/*
 * Drives the profile dialog on the side that sends a game invite to targetUserId. On attach it
 * wires the select, send and cancel intents to observers of kinds 0, 1 and 2 and requests the game
 * list. It registers refusal and cancel handlers that both call refreshMiniGameList. Detaching
 * removes both handlers with one unregister by key. items is the shared list whose select flags
 * the refresh resets.
 */
package cybemex.project.voice.lobby.render.presenter;

import com.mirezo.ToolKit;
import com.mirezo.event.EventDispatcher;

import java.util.ArrayList;

import cybemex.project.common.model.minigame.MiniGameItem;
import cybemex.project.minigame.MiniGamesApiManager;
import cybemex.project.voice.lobby.dialog.LobbyUserProfileDialog;
import cybemex.project.voice.lobby.render.model.LobbyUserDialogRender;

import unnamed.CallbackDispatcher6;
import unnamed.LobbyUserMiniGameObserver;

public class LobbyUserMiniGameSenderPresenter extends BaseLobbyUserDialogPresenter {

    public MiniGameItem miniGameItem;

    /**
     * Compared with target_user_id in incoming refusal and cancel events.
     */
    public String targetUserId;

    public ArrayList<MiniGameItem> items;

    public LobbyUserMiniGameSenderPresenter(String target) {
        super(target);
    }

    @Override
    public final void onAttach(LobbyUserProfileDialog view) {
        super.onAttach(view);
        view.getSelectIntent().observe(this,new LobbyUserMiniGameObserver(this, 0));
        view.getSendMiniGameIntent().observe(this,new LobbyUserMiniGameObserver(this, 1));
        view.getCancelMiniGameIntent().observe(this,new LobbyUserMiniGameObserver(this, 2));
        // true is passed to fetchGameList, with a CallbackDispatcher6 of kind 28 as the callback.
        MiniGamesApiManager.fetchGameList(true, new CallbackDispatcher6(this, 28));
        EventDispatcher dispatcher = EventDispatcher.INSTANCE;
        // Both handlers are registered under the same key, so the single unregister in onDetach is
        // meant to remove them together.
        dispatcher.register("MiniGameSenderPresenter", new LobbyMiniGameSenderRefusedHandler(this));
        dispatcher.register("MiniGameSenderPresenter", new LobbyMiniGameSenderCancelHandler(this));
    }

    @Override
    public final void onDetach(LobbyUserProfileDialog view) {
        super.onDetach(view);
        EventDispatcher.INSTANCE.unregister("MiniGameSenderPresenter");
    }

    /**
     * Clears each item's select flag in place, then renders the same list. For example, three
     * items with the second selected become three unselected items and one RenderMiniGameList. A
     * non-null empty list still renders, while a null list renders RenderDismiss instead.
     */
    public final void refreshMiniGameList() {
        ArrayList<MiniGameItem> miniGames = this.items;
        if (miniGames != null) {
            if (!ToolKit.isCollectionEmpty(miniGames)) {
                int length = miniGames.size();
                int i = 0;
                while (i < length) {
                    Object item = miniGames.get(i);
                    i++;
                    ((MiniGameItem) item).select = false;
                }
            }
            render(new LobbyUserDialogRender.RenderMiniGameList(this.items));
            return;
        }
        render(new LobbyUserDialogRender.RenderDismiss());
    }


}
