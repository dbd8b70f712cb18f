/*
 * Action callback for a React Native medals view. Type 0 reports an integer height to JavaScript
 * as a checkMedalsEvent. Any other type opens a MedalListInfoDialog for a medal effect on the
 * hosting FragmentActivity.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.garteria.PLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mirezo.action.Action;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.effect.medal.MedalListInfoDialog;
import cybemex.project.common.model.UserInfoResult;
import cybemex.werewolf.reactnative.bridge.RNMedalsView;

public final class RNMedalsViewAction implements Action {
    public final int type;
    public final RNMedalsView view;

    public RNMedalsViewAction(RNMedalsView rnMedalsView, int i) {
        this.type = i;
        this.view = rnMedalsView;
    }

    @Override
    public final void func(Object object) {
        // The RNMedalsView is used only as a plain View, for its context and id.
        View view = this.view;
        if (this.type != 0) {
            UserInfoResult.MedalEffect effect = (UserInfoResult.MedalEffect) object;
            // If no FragmentActivity can be found from the view's context, nothing is shown.
            FragmentActivity activity = AppDecorateKt.findFragmentActivity(view.getContext());
            if (activity != null) {
                MedalListInfoDialog dialog = new MedalListInfoDialog();
                dialog.buildMedalList(effect);
                dialog.showSafe(activity.getSupportFragmentManager(), "medal_list");
            }
        } else {
            // The object is unboxed, so a null or non-Integer argument throws here.
            int height = (Integer) object;
            PLog.log("RNMedalsView", "sendHeightToRN: " + height);
            WritableMap map = Arguments.createMap();
            // The map holds a single entry. For example, a height of 120 sends {height: 120}.
            map.putInt("height", height);
            Context context = view.getContext();
            // Sending the event through RCTEventEmitter, keyed by the view id, needs a
            // ReactContext. With any other context the height is only logged.
            if (context instanceof ReactContext) {
                ((ReactContext) context).getJSModule(RCTEventEmitter.class)
                        .receiveEvent(view.getId(), "checkMedalsEvent", map);
            } else {
                PLog.log("RNMedalsView", "context is not ReactContext");
            }
        }
    }
}
