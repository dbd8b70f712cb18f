/*
 * Shows one-time guide popups next to given views, keyed by hint type. A hint shows only if
 * HintStorage has no record of that type for the current user and the type is not already in
 * recordHints; showing does not write the record, which takes a separate recordHint call. Popups
 * stay in recordHints until clearHint or clearAllHint dismisses and removes them, and the
 * change-owner hint also clears itself ten seconds after appearing, through the shared runnable.
 */
package cybemex.project.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.sytarex.support.HintStorage;

import com.garteria.UIActuator;
import com.AppResources;
import com.nornedex.GlobalUserState;

import java.util.HashMap;
import java.util.Map;

import cybemex.project.common.view.HintPopWindow;

public class HintManager {

    /**
     * Posted by prepareChangeRoomOwner and removed whenever that hint is cleared, so a hint closed
     * early leaves no pending callback.
     */
    private static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            HintManager.clearHint("CHANGE_OWNER_HINT");
        }
    };

    /**
     * An entry stops the same type from showing again, even after its window has closed, until
     * clearHint or clearAllHint removes it.
     */
    private static Map<String,HintPopWindow> recordHints = new HashMap<>();


    public static void clearHint(String type) {
        if (recordHints.containsKey(type)) {
            HintPopWindow popWindow = recordHints.remove(type);
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
            }
            // Unposting the auto-clear here keeps it from closing a change-owner hint shown later.
            if (TextUtils.equals(type, "CHANGE_OWNER_HINT")) {
                UIActuator.removeCallbacks(runnable);
            }
        }
    }

    public static void clearAllHint() {
        for (Map.Entry<String, HintPopWindow> entry : recordHints.entrySet()) {
            HintPopWindow window = entry.getValue();
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        }
        recordHints.clear();
        UIActuator.removeCallbacks(runnable);
    }

    public static void prepareButtonHint(View view, boolean isHintEnable) {
        if (view != null && view.getVisibility() != View.GONE && isHintEnable) {
            if (judgeNeedShowPrepareHint(view.getContext())) {
                if (!recordHints.containsKey("PREPARE_HINT")) {
                    int[] locations = new int[2];
                    view.getLocationOnScreen(locations);
                    HintPopWindow popWindow = new HintPopWindow.Builder()
                            .setType("PREPARE_HINT")
                            .setText(MessageUtils.getString(AppResources.StringRes.hint_prepare_button))
                            .setArrowDirection(8)
                            .build(view.getContext());
                    recordHints.put("PREPARE_HINT",popWindow);
                    // Placed at the view's left edge with its bottom on the view's top, since y is
                    // moved up by the popup height.
                    popWindow.show(view, locations[0],locations[1] - popWindow.getWindowHeight());
                }
            }
        }
    }

    public static void prepareChangeRoomOwner(View view, boolean containBoss) {
        if (view != null && view.getVisibility() != View.GONE && containBoss) {
            if (judgeNeedShowChangeOwnerHint(view.getContext())) {
                if (!recordHints.containsKey("CHANGE_OWNER_HINT")) {
                    int[] locations = new int[2];
                    view.getLocationOnScreen(locations);
                    HintPopWindow popWindow = new HintPopWindow.Builder()
                            .setType("CHANGE_OWNER_HINT")
                            .setText(MessageUtils.getString(AppResources.StringRes.hint_change_room_owner_request))
                            .build(view.getContext());
                    recordHints.put("CHANGE_OWNER_HINT", popWindow);
                    // Right-aligned under the view: with the view at x 500, 100 wide and a popup
                    // 300 wide, x is 300, so both right edges meet at 600, and y is the view's
                    // bottom edge.
                    popWindow.show(view, locations[0] - popWindow.getWindowWidth() + view.getWidth(),locations[1] + view.getHeight());
                    // 10000 ms, so the hint closes itself after ten seconds.
                    UIActuator.postDelayed(runnable, 10000);
                }
            }
        }
    }

    private static boolean judgeNeedShowPrepareHint(Context context) {
        return !HintStorage.isRecorded(GlobalUserState.getGlobalState().getUserId(), context, "PREPARE_HINT");
    }

    public static void recordHint(Context context, String type) {
        HintStorage.saveRecord(GlobalUserState.getGlobalState().getUserId(), context, type, true);
    }

    private static boolean judgeNeedShowChangeOwnerHint(Context context) {
        return !HintStorage.isRecorded(GlobalUserState.getGlobalState().getUserId(), context, "CHANGE_OWNER_HINT");
    }
}
