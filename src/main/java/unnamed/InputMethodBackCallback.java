package unnamed;

import android.window.OnBackInvokedCallback;

import cybemex.project.view.InputMethodDialog;
import cybemex.project.voice.lobby.dialog.LobbyInputMethodDialog;

/**
 * A back-invoked callback that posts an event instead of handling back directly: kind 0 posts the
 * input method dialog's quit event, and any other kind posts the lobby dialog's activity finish
 * event.
 */
public final class InputMethodBackCallback implements OnBackInvokedCallback {
  public final int kind;

  public InputMethodBackCallback(int i) {
    this.kind = i;
  }

  @Override
  public final void onBackInvoked() {
    switch (kind) {
      case 0:
        InputMethodDialog.postQuitEvent();
        return;
      default:
        LobbyInputMethodDialog.postActivityFinishEvent();
        return;
    }
  }
}
