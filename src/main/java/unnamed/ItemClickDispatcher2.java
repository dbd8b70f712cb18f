/*
 * Dispatches item clicks for four unrelated screens, with target and source given meaning by the
 * mode: mini-game popup window and its grid (0), mini-game view group and its grid (1), gift
 * dialog and a Context (2), and the werewolf room level selector with its room config (any other
 * mode). The two mini-game modes share one flow. An item whose type and download URL are both set
 * is downloaded first if needed, and the click reaches the owner's listener only when the item is
 * already downloaded or has no download URL.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.minigame.MiniGameItem;
import cybemex.project.common.model.minigame.MiniGamePopWindowItemClickEvent;
import cybemex.project.common.service.IMiniGameCommonService;
import cybemex.project.minigame.MiniGamesListPopWindow;
import cybemex.project.minigame.MiniGamesListViewGroup;
import cybemex.project.minigame.adapter.MiniGamesListAdapter;
import cybemex.project.minigame.manager.MiniGameDownloadManager;
import cybemex.project.voice.dialog.VoiceDialogSendGift;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemLevelView;
import cybemex.werewolf.utils.WereWolfString;

public final class ItemClickDispatcher2 implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Object target;
    public final Object source;

    public ItemClickDispatcher2(int mode, Object target, Object source) {
        this.mode = mode;
        this.target = target;
        this.source = source;
    }

    @Override
    public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
        int mode = this.mode;
        Object source = this.source;
        Object target = this.target;

        switch (mode) {
            case 0:
                MiniGamesListPopWindow popWindow = (MiniGamesListPopWindow) target;
                GridView popGrid = (GridView) source;
                // The item is read from the grid at the clicked position, so the grid passed as
                // source must be the one this listener is attached to.
                MiniGameItem popItem = (MiniGameItem) popGrid.getItemAtPosition(position);
                String popType = popItem.type;
                String popDownload = popItem.download;
                // An item with an empty type is ignored entirely, even if it has a download URL.
                if (!TextUtils.isEmpty(popType)) {
                    if (!TextUtils.isEmpty(popDownload)) {
                        // A click while this type is still downloading is dropped; it neither
                        // starts another download nor opens the game.
                        if (MiniGameDownloadManager.isDownloading(popType)) {
                            return;
                        }

                        // For an item that is not yet downloaded, it is reset to a fresh
                        // in-progress state (downloading, not finished, progress 0) before the
                        // download starts. The adapter is then refreshed so the grid shows that
                        // state, and the click itself is not forwarded.
                        if (!MiniGameDownloadManager.isDownloaded(popType, popDownload)) {
                            popItem.isDownloading = true;
                            popItem.isFinish = false;
                            popItem.progress = 0;
                            MiniGameDownloadManager.startDownload(popType, popDownload);
                            ((MiniGamesListAdapter) popGrid.getAdapter()).notifyDataSetChanged();
                            return;
                        }
                    }

                    // Reached when the item has no download URL or is already downloaded. An
                    // exception from the listener is printed and swallowed, so the click handler
                    // still returns normally.
                    try {
                        IMiniGameCommonService.IMiniGamePopWindowItemClickListener popListener = popWindow.itemClickListener;
                        if (popListener != null) {
                            // The popup passes itself and its gameTypeKey along with the item.
                            popListener.onPopItemClick(popWindow, new MiniGamePopWindowItemClickEvent(popItem, popWindow.gameTypeKey));
                        }

                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                return;
            case 1:
                MiniGamesListViewGroup group = (MiniGamesListViewGroup) target;
                GridView groupGrid = (GridView) source;
                MiniGameItem groupItem = (MiniGameItem) groupGrid.getItemAtPosition(position);
                String groupType = groupItem.type;
                String groupDownload = groupItem.download;
                // This is the same download gate as mode 0; only the listener and the extra event
                // field differ.
                if (!TextUtils.isEmpty(groupType)) {
                    if (!TextUtils.isEmpty(groupDownload)) {
                        if (MiniGameDownloadManager.isDownloading(groupType)) {
                            return;
                        }

                        if (!MiniGameDownloadManager.isDownloaded(groupType, groupDownload)) {
                            groupItem.isDownloading = true;
                            groupItem.isFinish = false;
                            groupItem.progress = 0;
                            MiniGameDownloadManager.startDownload(groupType, groupDownload);
                            ((MiniGamesListAdapter) groupGrid.getAdapter()).notifyDataSetChanged();
                            return;
                        }
                    }

                    try {
                        IMiniGameCommonService.IMiniGameViewItemClickListener groupListener = group.itemClickListener;
                        if (groupListener != null) {
                            // The view group's listener receives the event without the group
                            // itself, tagged with targetUserId instead of a game type key.
                            groupListener.onItemClick(new MiniGamePopWindowItemClickEvent(groupItem, group.targetUserId));
                        }

                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                return;
            // The gift dialog handles the click itself, with source passed as the Context and all
            // adapter arguments forwarded unchanged.
            case 2:
                ((VoiceDialogSendGift) target).onGiftMemberItemClick((Context) source, parent, itemView, position, id);
                return;
            default:
                WereWolfRoomSettingItemLevelView levelView = (WereWolfRoomSettingItemLevelView) target;
                EnterRoomResult.RoomConfig roomConfig = (EnterRoomResult.RoomConfig) source;
                // The popup is dismissed first. The level_limitations entry at the clicked
                // position is then stringified and stored as the label's tag, and its display form
                // from WereWolfString becomes the label's text. The position must be within
                // level_limitations, or get throws.
                levelView.levelPopWindow.dismiss();
                TextView levelText = levelView.levelText;
                levelText.setTag(roomConfig.level_limitations.get(position).toString());
                levelText.setText(WereWolfString.getLevelText(roomConfig.level_limitations.get(position).toString()));
        }
    }
}
