package cybemex.project.common.architecture;

import android.app.Dialog;

/**
 * A render view that lives in a dialog; it is bound to the dialog while that shows.
 */
public interface DialogRenderView<D extends RenderData> extends RenderView<D> {

    void bindDialog(Dialog dialog);

    void unbindDialog();
}
