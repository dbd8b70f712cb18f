/*
 * Forwards editor actions from a React Native text input to a static method of
 * ReactTextInputManager, together with the edit text and themed context captured at construction.
 * The returned boolean is passed back unchanged and tells TextView whether the action was
 * consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.textinput.ReactEditText;
import com.facebook.react.views.textinput.ReactTextInputManager;

public final class ReactEditorActionListener implements TextView.OnEditorActionListener {
    public final ReactEditText editText;
    public final ThemedReactContext context;

    public ReactEditorActionListener(ThemedReactContext context, ReactEditText editText) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return ReactTextInputManager.c(editText, context, view, actionId, event);
    }
}
