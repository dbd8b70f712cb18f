package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.devsupport.RedBoxDialogSurfaceDelegate;
import com.facebook.react.internal.ChoreographerProvider;
import com.facebook.react.modules.core.ReactChoreographer;
import com.facebook.react.uimanager.layoutanimation.LayoutAnimationListener;
import cybemex.project.common.effect.view.RoomEffectsConsoleViewGroup;
import cybemex.project.dialog.RNInputMethodDialog;
import cybemex.project.view.ait.NoteContentEditText;

/**
 * Kinds 1, 7, 8, 10 and 21 of MultiActionRunnable, moved aside with the helpers only they call: no
 * caller constructs these kinds (callers construct 0, 11-13, 17-19, 22-24 and 26-28; kind 8 only
 * re-posts itself), and they read members that exist nowhere or are closed to the app
 * (ProcessLifecycleOwner's and ReactChoreographer's shrunk fields, LayoutAnimationListener.a,
 * React Native's package-private RedBoxDialogSurfaceDelegate, RoomEffectsConsoleViewGroup.refreshEffects).
 */
final class MultiActionRunnableAside {
    static void cases(Object target, int kind) {
        switch (kind) {
            case 1:
                dispatchPauseAndStop((ProcessLifecycleOwner) target);
                break;

            case 7:
                notifyAnimationEnd((LayoutAnimationListener) target);
                break;

            case 8:
                postFrameCallbackIfNeeded((ReactChoreographer) target);
                break;

            case 10:
                RedBoxDialogSurfaceDelegate dialogSurfaceDelegate = (RedBoxDialogSurfaceDelegate) target;
                dialogSurfaceDelegate.show();
                break;

            case 21:
                refreshEffectsConsole((RoomEffectsConsoleViewGroup) target);
                break;
        }
    }

    private static void dispatchPauseAndStop(ProcessLifecycleOwner processLifecycleOwner) {
        LifecycleRegistry registry = processLifecycleOwner.f;
        // ON_PAUSE is sent when b is 0 and records that in c. ON_STOP needs both a at 0 and c set,
        // so a stop is never dispatched before a pause has been recorded; d is set only after
        // ON_STOP.
        if (processLifecycleOwner.b == 0) {
            processLifecycleOwner.c = true;
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
        if (processLifecycleOwner.a == 0 && processLifecycleOwner.c) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            processLifecycleOwner.d = true;
        }
    }

    private static void notifyAnimationEnd(LayoutAnimationListener layoutAnimationListener) {
        layoutAnimationListener.a();
    }

    private static void postFrameCallbackIfNeeded(ReactChoreographer reactChoreographer) {
        // The check and the post happen under the lock on b, and d is set true once the callback
        // is posted, so repeated runs post it at most once while d stays true.
        synchronized (reactChoreographer.b) {
            if (!reactChoreographer.d) {
                ChoreographerProvider.Choreographer choreographer = reactChoreographer.a;
                if (choreographer == null) {
                    // no choreographer yet, retry on the UI thread
                    UiThreadUtil.runOnUiThread(new MultiActionRunnable(reactChoreographer, 8));
                } else {
                    choreographer.b(reactChoreographer.e);
                    reactChoreographer.d = true;
                }
            }
        }
    }

    private static void refreshEffectsConsole(RoomEffectsConsoleViewGroup roomEffectsConsoleViewGroup) {
        RoomEffectsConsoleViewGroup.refreshEffects(roomEffectsConsoleViewGroup);
    }

    // Kinds 4 and 5 of MultiActionRunnable, moved aside with their helpers: no caller constructs
    // these kinds, and they call static RNInputMethodDialog.dismissInput/showSoftInput, which exist
    // nowhere.
    static void cases4and5(Object target, int kind) {
        switch (kind) {
            case 4:
                dismissInputDialog((RNInputMethodDialog) target);
                break;

            case 5:
                showInput((NoteContentEditText) target);
                break;
        }
    }

    private static void dismissInputDialog(RNInputMethodDialog rNInputMethodDialog) {
        RNInputMethodDialog.dismissInput(rNInputMethodDialog);
    }

    private static void showInput(NoteContentEditText noteContentEditText) {
        RNInputMethodDialog.showSoftInput(noteContentEditText);
    }
}
