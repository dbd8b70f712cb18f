/*
 * A React Native view manager that JavaScript addresses as "CoordinatorLayout" and that builds
 * CustomCoordinatorLayout views. createViewInstance stores the context. The two string props are
 * Android id resource names, which are resolved through that context to view ids and then looked
 * up in the current activity.
 */
package cybemex.project.common.bridge.custom;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garteria.PLog;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.ref.WeakReference;

import cybemex.project.common.view.CustomCoordinatorLayout;

public class CustomModule extends SimpleViewManager<CustomCoordinatorLayout> {

	/**
	 * Set only in createViewInstance; getViewTagByTestId reads it, so it is null until the first
	 * view is created.
	 */
	private ThemedReactContext reactContext = null;

	@NonNull
	@Override
	public String getName() {
		return "CoordinatorLayout";
	}

	@ReactProp(name = "contentId")
	public void setAddMoveView(CustomCoordinatorLayout root, String contentViewTestId) {
		// The result is -1 when the app has no id resource with this name.
		int contentViewId = findViewIdByTestId(contentViewTestId);
		// current activity as tracked by the Facebook SDK
		Activity activity = ActivityLifecycleTracker.getCurrentActivity();
		activity.findViewById(contentViewId);
	}

	@ReactProp(name = "headerId")
	public void setAddZoomView(CustomCoordinatorLayout root, String headerViewTestId) {
		int headerViewId = findViewIdByTestId(headerViewTestId);
		Activity activity = ActivityLifecycleTracker.getCurrentActivity();
		ViewGroup headerView = (ViewGroup) activity.findViewById(headerViewId);
	}

	@NonNull
	@Override
	public CustomCoordinatorLayout createViewInstance(@NonNull final ThemedReactContext reactContext) {
		this.reactContext = reactContext;
		// Fixed log tag and message, written once for each created view.
		PLog.logInfo("addReactChild", "111112");
		return new CustomCoordinatorLayout(reactContext);
	}

	private int findViewIdByTestId(String testId) {
		// The result is passed on unchanged: a found id and -1 both return as they are.
		int tag = getViewTagByTestId(testId);
		if(tag != -1){
			return tag;
		}
		else {
			return -1;
		}
	}

	private int getViewTagByTestId(String testId){
		// getIdentifier gives 0 when no "id" resource has this name in the app's package; for
		// example, a name with no matching R.id entry yields 0, which becomes -1 below.
		int tag = reactContext.getResources().getIdentifier(testId, "id", reactContext.getPackageName());
		if (tag !=0) {
			return tag;
		} else {
			return -1;
		}
	}


}
