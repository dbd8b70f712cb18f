/*
 * Adapts FireFoxSettingDialog option handlers to Kotlin's Function0. invoke calls one of five
 * static handlers, picked by index, with the stored dialog and returns that handler's result as
 * its own.
 */
package unnamed;

import com.android.firefox.dialog.FireFoxSettingDialog;

import kotlin.jvm.functions.Function0;

public final class FireFoxSettingInvoker implements Function0 {
   // Selects which dialog callback is invoked.
   public final int index;
   public final FireFoxSettingDialog dialog;

   public FireFoxSettingInvoker(FireFoxSettingDialog dialog, int index) {
      this.index = index;
      this.dialog = dialog;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Indices 0 to 3 pick the first four handlers; 4 and any other value, negatives included,
      // pick the fifth.
      switch(this.index) {
      case 0:
         result = FireFoxSettingDialog.onFirstOptionSelected(this.dialog);
         break;
      case 1:
         result = FireFoxSettingDialog.onSecondOptionSelected(this.dialog);
         break;
      case 2:
         result = FireFoxSettingDialog.onThirdOptionSelected(this.dialog);
         break;
      case 3:
         result = FireFoxSettingDialog.onFourthOptionSelected(this.dialog);
         break;
      default:
         result = FireFoxSettingDialog.onFifthOptionSelected(this.dialog);
      }

      return result;
   }
}
