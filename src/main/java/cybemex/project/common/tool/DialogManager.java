package cybemex.project.common.tool;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The dialogs a screen shows, by key: showing a dialog under a key closes the one shown under it
 * before, and destroy closes them all when the screen goes.
 */
public class DialogManager {

    private final Map<String, Dialog> dialogs = new HashMap<>();

    /**
     * Keeps the dialog under key, closing the one kept there before; the caller shows it.
     */
    public void put(String key, Dialog dialog) {
        removeAndDismiss(key);
        dialogs.put(key, dialog);
    }

    public void putAndShow(String key, Dialog dialog) {
        put(key, dialog);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dialog get(String key) {
        return dialogs.get(key);
    }

    /**
     * Shows the dialog kept under key again, if there is one; false when there is none.
     */
    public boolean hasAndShow(String key) {
        Dialog dialog = dialogs.get(key);
        if (dialog == null) {
            return false;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return true;
    }

    public void removeAndDismiss(String key) {
        dismiss(dialogs.remove(key));
    }

    public void destroy() {
        for (Dialog dialog : new ArrayList<>(dialogs.values())) {
            dismiss(dialog);
        }
        dialogs.clear();
    }

    private static void dismiss(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
