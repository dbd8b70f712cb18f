/*
 * Adapts an InputTextMsgDialog to two listener interfaces. Height changes and selection changes
 * are forwarded, with their int values unchanged, to the dialog's static handlers, and each
 * handler receives the dialog as its first argument.
 */
package unnamed;

import cybemex.liteVideo.diaog.InputTextMsgDialog;
import cybemex.project.view.HeightProvider;
import cybemex.project.view.ait.NoteContentEditText;

public final class InputTextDialogListener implements HeightProvider.HeightListener, NoteContentEditText.InputSelectionChangedCallback {
    public final InputTextMsgDialog dialog;

    public InputTextDialogListener(InputTextMsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onHeightChanged(int height) {
        InputTextMsgDialog.lambdaSetListener(dialog, height);
    }

    @Override
    public void onSelectionChanged(int selection) {
        InputTextMsgDialog.lambdaOnSelectionChanged(dialog, selection);
    }
}
