/*
 * Keeps popup windows by string key so they can be fetched, replaced or removed later.
 * removeAndDismiss and destroy also close any window that is showing, and destroy leaves the map
 * empty.
 */
package cybemex.project.common.tool;

import android.widget.PopupWindow;

import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;

import java.util.HashMap;
import java.util.Map;

public class PopWindowManager implements Destroyable{
    /**
     * Putting a key that already exists replaces the old window without dismissing it.
     */
    private Map<String,PopupWindow> mPopupWindowMap = new HashMap<>(0);

    public PopWindowManager() {

    }

    @Override
    public void destroy() {
        // Dismisses each stored window that is showing, then empties the map, so the manager can
        // be used again afterwards.
        final Map<String, PopupWindow> item = mPopupWindowMap;
        if(!ToolKit.isMapEmpty(item)) {
            for(Map.Entry<String,PopupWindow> entry : item.entrySet()) {
                dismissIfShowing(entry.getKey(), entry.getValue());
            }
        }
        item.clear();
    }

    /**获取PopupWindow*/
    public PopupWindow get(String key) {
        return mPopupWindowMap.get(key);
    }

    /**是否有PopupWindow*/
    public boolean has(String k) {
        return mPopupWindowMap.containsKey(k);
    }

    /**put PopupWindow*/
    public void put(String k,PopupWindow v) {
        // Null windows are ignored, so the map never holds null values and dismissIfShowing can
        // call isShowing without a null check.
        if(v == null) {
            return;
        }
        mPopupWindowMap.put(k,v);
    }

    /**remove PopupWindow*/
    public PopupWindow remove(String k) {
        // Only removes the window from the map; a window that is showing stays on screen.
        return mPopupWindowMap.remove(k);
    }

    /**dismiss PopupWindow*/
    public void removeAndDismiss(String k) {
        PopupWindow windows = remove(k);
        if (windows != null && windows.isShowing()) {
            windows.dismiss();
        }
    }

    private static void dismissIfShowing(String key, PopupWindow window) {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
