/*
 * Declares callbacks for when a popup is shown and when it is dismissed.
 */
package cybemex.project.voice.popwindow;

public interface PopWindowDisplayListener {
    void onShow();

    void onDismiss();
}
