package unnamed;

import cybemex.project.common.dialog.RoomDecrateDialog;

/**
 * The default case of TabTitleStrategy, moved aside: no caller constructs a kind other than 0
 * (MusicActivity builds kind 0; RoomDecrateDialog configures its tabs with its own lambda), and it
 * calls RoomDecrateDialog.setTabTitle statically, which exists only as an instance method.
 */
final class TabTitleStrategyAside {
    private TabTitleStrategyAside() {
    }

    void run() {
        switch (kind) {
            default: {
                RoomDecrateDialog.setTabTitle(titles, tab, position);
                break;
            }
        }
    }
}
