/*
 * Defers setting a string on a TextView so that the change can be posted and applied later.
 */
package unnamed;

import android.widget.TextView;

import cybemex.project.common.floatwindow.util.DeviceUtil;

public final class TextViewRunnable implements Runnable {
    public final int type;
    public final String text;
    public final TextView view;

    public TextViewRunnable(TextView view, String text, int type) {
        this.type = type;
        this.view = view;
        this.text = text;
    }

    @Override
    public final void run() {
        // Type 0 calls setText directly. Other types go through DeviceUtil.setViewText with the
        // same view and text.
        switch (this.type) {
            case 0: {
                this.view.setText(this.text);
                break;
            }
            default: {
                DeviceUtil.setViewText(this.view, this.text);
                break;
            }
        }
    }
}
