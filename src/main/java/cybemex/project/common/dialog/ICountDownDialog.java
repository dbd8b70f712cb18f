/*
 * Lets callers show a dialog with a seconds countdown and dismiss it.
 */
package cybemex.project.common.dialog;

public interface ICountDownDialog {
    void showDialog(int second);

    void dismiss();
}
