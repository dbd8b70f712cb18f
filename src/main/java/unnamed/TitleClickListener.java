/*
 * Click listener for the room title view that routes a click to one of four static handlers chosen
 * by the action code, passing the title view and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.ui.FMTitleView;

public final class TitleClickListener  implements View.OnClickListener {

    public final int action;
    public final FMTitleView view;

    public TitleClickListener(FMTitleView view,int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (action){
            case 0:
                FMTitleView.onRoomGradeClick(view,v);
                break;
            case 1:
                FMTitleView.togglePendant(view,v);
                break;
            case 2:
                FMTitleView.onOnlineMemberClick(view, v);
                break;
            // Code 3 and every other value outside 0 to 2 go to the notice handler.
            default:
                FMTitleView.onNoticeClick(view, v);
        }
    }

}
