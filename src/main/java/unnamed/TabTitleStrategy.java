/*
 * Tab configuration strategy that labels each tab with the title at its position when kind is 0;
 * other kinds leave tabs unchanged.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import cybemex.project.common.dialog.RoomDecrateDialog;
import cybemex.project.music.activity.MusicActivity;

public final class TabTitleStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;
    public final String[] titles;

    public TabTitleStrategy(int kind, String[] titles) {
        this.kind = kind;
        this.titles = titles;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        int kind = this.kind;
        String[] titles = this.titles;
        switch (kind) {
            case 0: {
                // position indexes titles directly, so titles needs an entry for every tab, or
                // this throws ArrayIndexOutOfBoundsException.
                tab.setText(titles[position]);
                break;
            }
        }
    }
}
