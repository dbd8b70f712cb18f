/*
 * Empty PopupWindow subclass that adds no members or behaviour of its own.
 */
package cybemex.werewolf.popwindow;

import android.widget.PopupWindow;

public class TipPreparePopWindow extends PopupWindow {
}
