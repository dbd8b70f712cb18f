/*
 * Stateless editor-action listener that passes the text view, action id and key event straight to
 * InputMethodDialog.handleEditorAction and returns its boolean as the consumed flag.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import cybemex.project.view.InputMethodDialog;

public final class InputMethodEditorActionListener implements TextView.OnEditorActionListener {
    public InputMethodEditorActionListener() {
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return InputMethodDialog.handleEditorAction(textView, i, keyEvent);
    }
}
