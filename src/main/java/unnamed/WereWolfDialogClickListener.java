/*
 * Serves two werewolf dialogs' click handlers from one listener. It stores the dialog, a target
 * and a callback as loosely typed fields, then casts them on click to the types the chosen handler
 * needs.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;

import com.mirezo.action.Action;

import cybemex.werewolf.dialog.WereWolfBaseDialog;
import cybemex.werewolf.dialog.WereWolfChangeMediaDialog;
import cybemex.werewolf.dialog.WereWolfChangeRoomTypeConfirmDialog;
import cybemex.werewolf.model.WereWolfRoomTypeInfo;

public final class WereWolfDialogClickListener implements View.OnClickListener {
   // Selects which click handler is called.
   public final int index;
   public final WereWolfBaseDialog dialog;
   /**
    * Its type depends on index: a RadioButton for index 0, a WereWolfRoomType otherwise.
    */
   public final Object target;
   /**
    * An Action for index 0, a View.OnClickListener otherwise.
    */
   public final Object callback;

   public WereWolfDialogClickListener(WereWolfBaseDialog dialog, Object target, Object callback, int index) {
      this.index = index;
      this.dialog = dialog;
      this.target = target;
      this.callback = callback;
   }

   @Override
   public final void onClick(View view) {
      // Index 0 goes to the media dialog and every other index to the room-type confirm. A dialog,
      // target or callback of the wrong type throws ClassCastException only when clicked, not at
      // construction.
      switch(this.index) {
      case 0:
         WereWolfChangeMediaDialog.onMediaOptionClick((WereWolfChangeMediaDialog)this.dialog, (RadioButton)this.target, (Action)this.callback, view);
         break;
      default:
         WereWolfChangeRoomTypeConfirmDialog.onConfirmClick((WereWolfChangeRoomTypeConfirmDialog)this.dialog,
               (WereWolfRoomTypeInfo.WereWolfRoomType)this.target, (View.OnClickListener)this.callback, view);
      }

   }
}
