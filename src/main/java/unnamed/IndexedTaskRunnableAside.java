package unnamed;

import android.widget.Button;
import cybemex.project.voice.component.VoiceTitleViewUINew;
import cybemex.project.voice.dialog.VoicePerfDebugDialog;

/**
 * Kinds 2, 5 and 10 of IndexedTaskRunnable, moved aside: no caller constructs these kinds (callers
 * construct 1, 6, 7, 13, 15-18, 20-22, 25, 27 and 29), and they call members and classes that exist
 * nowhere (VoicePerfDebugDialog.onDelayedRun(Button), PendingTask, VoiceTitleViewUINew.onDelayedRun).
 */
final class IndexedTaskRunnableAside {
    static void cases(int kind, Object target) {
        switch (kind) {
      case 2:
         VoicePerfDebugDialog.onDelayedRun((Button)target);
         break;
      case 5:
         ((PendingTask)target).execute();
         break;
      case 10:
         VoiceTitleViewUINew.onDelayedRun((VoiceTitleViewUINew)target);
         break;
        }
    }
}
