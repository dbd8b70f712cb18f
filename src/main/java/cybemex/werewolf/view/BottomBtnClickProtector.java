/*
 * Routes clicks that get past the ClickProtector's time intercept to the bottom button manager's
 * shared onClick, so throttled buttons reuse its id dispatch.
 */
package cybemex.werewolf.view;

import android.view.View;

import com.mirezo.ClickProtector;

class BottomBtnClickProtector extends ClickProtector {

    final WereWolfGameBottomBtnManager manager;

    public BottomBtnClickProtector(WereWolfGameBottomBtnManager manager, ClickTimeIntercept clickTimeIntercept) {
        super(clickTimeIntercept);
        this.manager = manager;
    }

    @Override
    public final void onClickWithProtector(View v) {
        manager.onClick(v);
    }
}
