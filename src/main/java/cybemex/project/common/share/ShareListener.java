/*
 * Callbacks for a share's start, success, error, cancel and dismiss.
 */
package cybemex.project.common.share;

public interface ShareListener {
    void onShareStart();

    void onShareSuccess();

    void onShareError();

    void onShareCancel();

    void onShareDismiss();
}
