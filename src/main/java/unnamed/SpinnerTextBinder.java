/*
 * Binds spinner items to text views for a werewolf spinner popup by turning a string key into
 * display text through the config's parts object. Mode 0 uses its people display, 1 its werewolf
 * display, and any other mode its extra display. The three branches differ only in that lookup.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import cybemex.project.common.model.action.ServerActionHighConfig;
import cybemex.werewolf.view.WereWolfSpinnerPopWindow;

public final class SpinnerTextBinder implements WereWolfSpinnerPopWindow.ISpinnerPopWindowShow {
    public final int mode;
    public final ServerActionHighConfig config;

    public SpinnerTextBinder(ServerActionHighConfig config, int mode) {
        this.mode = mode;
        this.config = config;
    }

    @Override
    public final void bindItem(Object item, TextView txtView) {
        switch (this.mode) {
            case 0: {
                // The String cast sits outside the try, so a non-string item still throws out of
                // bindItem.
                String key = (String) item;
                try {
                    // A null or empty key leaves the text view unchanged, so it keeps whatever
                    // text it showed before.
                    if (!TextUtils.isEmpty(key)) {
                        txtView.setText(config.parts.peopleDisplay(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                String key = (String) item;
                try {
                    if (!TextUtils.isEmpty(key)) {
                        txtView.setText(config.parts.werewolfDisplay(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                String key = (String) item;
                try {
                    if (!TextUtils.isEmpty(key)) {
                        txtView.setText(config.parts.extraDisplay(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
