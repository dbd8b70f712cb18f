/*
 * Contract for an in-room dialog view: show it with a countdown and a dismiss observer, close it,
 * and report whether it is showing.
 */
package cybemex.werewolf.dialog.view;

public interface WereWolfDialogView {

    /**
     * 显示
     */
    void showDialog(int countdown, WereWolfDialogViewDismissObserver dismissObserver);

    /**
     * 关闭
     */
    void dismiss();

    /**
     * 是否显示
     */
    boolean isShowing();

}
