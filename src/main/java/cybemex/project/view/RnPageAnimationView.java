/*
 * Container for a React Native view that shows a user's name decoration. A decor of type
 * "full_profile" gets a screen-sized PageAnimationView. Any other type gets a
 * NameDecorateImageView, which is handed this view. sendWidthToRN emits a "layoutResult" event
 * carrying a width to JS through RCTEventEmitter, keyed by this view's id.
 */
package cybemex.project.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.garteria.PLog;
import com.garteria.view.ScreenUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.view.NameDecorView;

import unnamed.MultiActionRunnable;

public class RnPageAnimationView extends FrameLayout {

    public static final int DEFAULT_VALUE = 0;

    public PageAnimationView pageAnimationView;

    public NameDecorView.NameDecorateImageView decorImageView;

    public RnPageAnimationView(Context context) {
        super(context);
    }

    public final void sendWidthToRN(int width) {
        PLog.i("RnPageAnimationView", "sendWidthToRN: " + width);
        WritableMap event = Arguments.createMap();
        event.putInt("width", width);
        Context context = getContext();
        // Outside a ReactContext, the width is only logged and no event is sent.
        if (context instanceof ReactContext) {
            ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(),
                    "layoutResult",
                    event);
        }
    }

    @Override
    public final void requestLayout() {
        super.requestLayout();
        // Every layout request also queues a MultiActionRunnable for this view, which runs after
        // the current message.
        post(new MultiActionRunnable(this, 17));
    }

    public void setDecorAnimRn(UserInfoResult.UserNameDecor decor) {
        if (decor == null) return;
        // Any previous decoration is removed first; only the field for the branch taken is
        // replaced, and the other keeps its old reference.
        removeAllViews();
        if (TextUtils.equals(decor.type, "full_profile")) {
            pageAnimationView = new PageAnimationView(getContext());
            LayoutParams params = new LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            addView(pageAnimationView, params);
            pageAnimationView.setPageAnimation(decor.decor);
        } else {
            decorImageView = new NameDecorView.NameDecorateImageView(getContext());
            addView(decorImageView);
            decorImageView.setDecorAnimRn(decor, this);
        }
    }


}
