/*
 * Applies a string to a name decoration view through the view's static helpers. Mode 0 sets the
 * decoration image type and any other mode sets the name decoration.
 */
package unnamed;

import cybemex.project.common.view.NameDecorView;

public final class NameDecorViewTask implements Runnable {

    // Selects which NameDecorView update run() performs.
    public final int mode;

    public final NameDecorView view;

    public final String text;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                NameDecorView.invokeSetDecorImageType(this.view, this.text);
                break;
            }
            default: {
                NameDecorView.invokeSetNameDecorate(this.view, this.text);
                break;
            }
        }
    }

    public NameDecorViewTask(NameDecorView nameDecorView, String text, int n) {
        this.mode = n;
        this.view = nameDecorView;
        this.text = text;
    }
}
