/*
 * Handles clicks that act on the search field of a RoomMicPermissionView. Type 0 clears the field,
 * type 1 submits its text and hides the soft keyboard, and any other type focuses the field and
 * toggles the keyboard. Every branch works on the view's searchInput, and only type 1 passes text
 * on, to the view's keyboardIntent.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cybemex.project.common.architecture.RenderIntent;

import cybemex.project.voice.render.view.RoomMicPermissionView;

public final class MicPermissionClickListener implements View.OnClickListener {
    public final int type;
    public final RoomMicPermissionView permissionView;

    public MicPermissionClickListener(RoomMicPermissionView roomMicPermissionView, int i) {
        this.type = i;
        this.permissionView = roomMicPermissionView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Only the text is cleared; nothing is passed to keyboardIntent, and the keyboard
                // is left as it is.
                this.permissionView.searchInput.setText("");
                return;
            case 1: {
                // Publish the entered text and hide the keyboard
                RoomMicPermissionView roomMicPermissionView = this.permissionView;
                RenderIntent inputLiveData = roomMicPermissionView.keyboardIntent;
                EditText editText = roomMicPermissionView.searchInput;
                // The text is read at click time, so an empty field submits an empty string, not
                // null.
                inputLiveData.k(editText.getText().toString());
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null; the text is then still submitted, but the
                // keyboard stays open.
                if (inputMethodManager != null) {
                    // The window token ties the hide request to the window holding the field; flag
                    // 0 adds no extra conditions.
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                return;
            }
            default: {
                // Focus the input and show the keyboard
                View editText = this.permissionView.searchInput;
                // Focus is requested first so the keyboard attaches to this field.
                // HIDE_NOT_ALWAYS hides the keyboard if it is already showing.
                editText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Same null guard as above: without the service, focus still moves but the
                // keyboard is left unchanged.
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return;
            }
        }
    }
}
