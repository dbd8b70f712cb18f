/*
 * LiveData observer for the voice settings presenter. It turns each emitted value into a refresh,
 * a render or a run of a stored click action, chosen by caseIndex. Each case casts obj to the type
 * its source emits, so a mismatched index and source fails at the cast.
 */
package unnamed;

import android.util.SparseArray;

import androidx.lifecycle.Observer;

import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.voice.presenter.VoiceNewSettingPresenter;
import cybemex.project.voice.render.VoiceSettingRenderData;
import cybemex.project.voice.view.intentmodel.VoiceSettingBackgroundIntent;
import cybemex.project.voice.view.intentmodel.VoiceSettingSheetDialogItemClickIntent;
import cybemex.project.voice.view.intentmodel.VoiceSettingViewIntent;

public final class VoiceNewSettingObserver implements Observer {
    public final VoiceNewSettingPresenter presenter;
    public final int caseIndex;

    public VoiceNewSettingObserver(VoiceNewSettingPresenter presenter, int i) {
        this.caseIndex = i;
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.caseIndex) {
            // The content of the empty intent is not used. Any emission triggers
            // refreshSettingItems.
            case 0:
                EmptyRenderIntent it = (EmptyRenderIntent) obj;
                this.presenter.refreshSettingItems();
                return;
            case 1:
                // Wraps the view intent as update render data, and the presenter then renders it.
                VoiceSettingViewIntent it2 = (VoiceSettingViewIntent) obj;
                this.presenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(it2));
                return;
            case 2:
                Integer it3 = (Integer) obj;
                // A null position is ignored. Otherwise the Integer is unboxed and used as the key
                // into clickListeners, and the stored Runnable runs on this thread.
                if (it3 != null) {
                    ((Runnable) this.presenter.clickListeners.get(it3.intValue())).run();
                    return;
                }
                return;
            case 3:
                VoiceSettingSheetDialogItemClickIntent items = (VoiceSettingSheetDialogItemClickIntent) obj;
                // Two lookups: resID picks a SparseArray of sub-actions, and position picks the
                // Runnable in it. Any exception from the lookups, the casts or the action itself
                // is caught and printed, so the observer keeps receiving later values.
                try {
                    ((Runnable) ((SparseArray) this.presenter.subClickListeners.get(items.resID)).get(items.position)).run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                // Background intents are wrapped as background update render data, then rendered.
                VoiceSettingBackgroundIntent it4 = (VoiceSettingBackgroundIntent) obj;
                VoiceSettingRenderData.VoiceSettingUpdateBgRenderData bg = new VoiceSettingRenderData.VoiceSettingUpdateBgRenderData(it4);
                this.presenter.render(bg);
                return;
        }
    }
}
