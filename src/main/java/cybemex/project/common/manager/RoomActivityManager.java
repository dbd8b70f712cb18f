/*
 * Enum singleton that tracks registered IActivitySingleton entries in the order they were added.
 * add looks for an entry with the same activity name; if one exists and reports singleton(), that
 * old entry is asked to finish, and the new entry is appended either way. remove drops one entry
 * by equality.
 */
package cybemex.project.common.manager;

import android.text.TextUtils;

import com.garteria.PLog;

import java.util.LinkedList;
import java.util.List;

import unnamed.CommonHelper;

public enum RoomActivityManager {
    INSTANCE;

    private static final String TAG = "RoomActivityManager";

    private List<IActivitySingleton> mLists;

    RoomActivityManager() {
        mLists = new LinkedList<>();
    }

    // 返回指定名称的IActivitySingleton
    private IActivitySingleton containsByName(String name) {
        if (mLists != null && mLists.size() > 0) {
            for (IActivitySingleton item : mLists) {
                if (TextUtils.equals(name, item.getActivityName())) {
                    return item;
                }
            }
        }

        return null;
    }

    // add activity
    public void add(IActivitySingleton iActivitySingleton) {
        final String activityName = iActivitySingleton.getActivityName();
        // containsByName returns the first match, so when names repeat only the oldest entry is
        // checked.
        IActivitySingleton exitActivity = containsByName(activityName);
        if (exitActivity == null) {
            CommonHelper.logConcat("add->不存在->activityName:", activityName, TAG);
            mLists.add(iActivitySingleton);
            PLog.i(TAG, "add->不存在->mLists.size():" + mLists.size());
        } else {
            if (exitActivity.singleton()) {
                exitActivity.onFinish();
                PLog.i(TAG, "add->存在->onFinish()");
            }

            // The old entry is not removed here; it stays listed until remove is called for it, so
            // two entries can share a name meanwhile.
            mLists.add(iActivitySingleton);
            PLog.i(TAG, "add->存在->mLists.size():" + mLists.size());
        }
    }

    public void remove(IActivitySingleton iActivitySingleton) {
        final String activityName = iActivitySingleton.getActivityName();
        CommonHelper.logConcat("remove->activityName:", activityName, TAG);
        // List.remove(Object) drops only the first equal element; an entry that was never added
        // leaves the list unchanged.
        mLists.remove(iActivitySingleton);
        PLog.i(TAG, "remove->mLists.size():" + mLists.size());
    }
}
