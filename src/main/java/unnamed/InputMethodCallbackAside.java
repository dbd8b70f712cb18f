package unnamed;

import cybemex.project.view.HeightProvider;
import cybemex.project.view.InputMethodDialog;
import cybemex.project.view.ait.NoteContentEditText;

/**
 * onHeightChanged and onSelectionChanged of InputMethodCallback, moved aside with the supertypes
 * that only they serve (HeightProvider.HeightListener, NoteContentEditText.InputSelectionChangedCallback):
 * the one caller (Utils) hands the object to a chat send as its socket callback only, and they call
 * InputMethodDialog.onKeyboardHeightChanged/adjustSelectionForAit, which exist nowhere (the dialog
 * runs its height and selection steps in its own listeners).
 */
final class InputMethodCallbackAside implements NoteContentEditText.InputSelectionChangedCallback, HeightProvider.HeightListener {
    public final InputMethodDialog dialog;

    InputMethodCallbackAside(InputMethodDialog inputMethodDialog) {
        this.dialog = inputMethodDialog;
    }

    @Override
    public void onHeightChanged(int i) {
        InputMethodDialog.onKeyboardHeightChanged(this.dialog, i);
    }

    @Override
    public void onSelectionChanged(int i) {
        InputMethodDialog.adjustSelectionForAit(this.dialog, i);
    }
}
