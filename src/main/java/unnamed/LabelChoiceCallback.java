/*
 * Bridges two callbacks into a label-choice dialog fragment. A socket reply goes to
 * onLabelSaveSuccess with its code and string. An adapter item click goes to the fragment's static
 * item handler with the adapter, the view and the position.
 */
package unnamed;

import com.chad.library.adapter4.BaseQuickAdapter;

import cybemex.project.voice.dialog.LabelChoiceDialogFragment;

public final class LabelChoiceCallback implements cybemex.project.common.engine.task.SocketCallBack, com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener {
    public final cybemex.project.voice.dialog.LabelChoiceDialogFragment fragment;

    public LabelChoiceCallback(LabelChoiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onCallBack(int code, java.lang.String str) {
        this.fragment.onLabelSaveSuccess(code, str);
    }

    public void onClick(BaseQuickAdapter baseQuickAdapter, android.view.View view, int i) {
        LabelChoiceDialogFragment.onLabelItemClick(this.fragment, baseQuickAdapter, view, i);
    }
}
