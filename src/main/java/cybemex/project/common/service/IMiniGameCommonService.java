/*
 * Contract for a mini-game provider that builds a mini-game list, either as a popup window or as
 * an inline view group, for a given host mini-game. Clicks come back through listener interfaces
 * declared here, and the view group also reports when its lists finish loading.
 */
package cybemex.project.common.service;

import android.content.Context;
import android.widget.PopupWindow;

import com.norvenex.router.IProvider;

import java.util.ArrayList;

import cybemex.project.common.model.minigame.MiniGamePopWindowItemClickEvent;
import cybemex.project.minigame.MiniGamesListPopWindow;
import cybemex.project.minigame.MiniGamesListViewGroup;

public interface IMiniGameCommonService extends IProvider {

    interface IMiniGamePopWindow {

        void dismiss();

        boolean isShowing();
    }

    interface IMiniGamePopWindowItemClickListener {
        /**
         * The popup is passed along with the event so the handler can act on that window, for
         * example by dismissing it.
         */
        void onPopItemClick(PopupWindow miniGamePopWindow, MiniGamePopWindowItemClickEvent event);
    }

    interface IMiniGameViewItemClickListener {
        void onItemClick(MiniGamePopWindowItemClickEvent event);
    }

    interface IMiniGameLoadOverCallBack {
        void onLoadOver(ArrayList allMiniGameList, ArrayList multiList);
    }

    MiniGamesListPopWindow createMiniGamePopWindow(Context context, String hostMiniGame, IMiniGamePopWindowItemClickListener listener);

    MiniGamesListViewGroup createMiniGameViewGroup(Context context, String hostMiniGame, IMiniGameViewItemClickListener clickListener, IMiniGameLoadOverCallBack callBack);
}
