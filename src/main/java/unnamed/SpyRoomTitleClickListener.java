/*
 * Click listener that forwards to SpyRoomTitleView: kind 0 calls onSettingClick and any other kind
 * calls onObserverClick. The stored title view and the clicked view are both passed, because the
 * parameter shadows the field.
 */
package unnamed;

import android.view.View;

import cybemex.project.spyroom.component.SpyRoomTitleView;

public final class SpyRoomTitleClickListener implements View.OnClickListener {
    public final int clickKind;
    public final SpyRoomTitleView view;

    public SpyRoomTitleClickListener(SpyRoomTitleView spyRoomTitleView, int clickKind) {
        this.clickKind = clickKind;
        this.view = spyRoomTitleView;
    }

    @Override
    public final void onClick(View view) {
        switch (clickKind) {
            case 0:
                SpyRoomTitleView.onSettingClick(this.view, view);
                return;
            default:
                SpyRoomTitleView.onObserverClick(this.view, view);
                return;
        }
    }
}
