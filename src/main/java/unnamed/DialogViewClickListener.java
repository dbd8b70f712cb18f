/*
 * Click listener that hands the stored target view and the clicked view to the dialog's static
 * hideOnClick, whatever the kind.
 */
package unnamed;

public final  class DialogViewClickListener implements android.view.View.OnClickListener {public final int kind;public final android.view.View target;public DialogViewClickListener(android.view.View target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick( android.view.View view) {
        switch (this.kind) {
        default:
            cybemex.project.voice.dialog.ListenWordsUnderstandMusicFragmentDialog.hideOnClick(this.target, view);
        }

    }
}
