/*
 * Saved-state provider that builds the Bundle for one of three AndroidX owners, chosen by kind: a
 * ComponentActivity, a FragmentManager or a SavedStateHandle. The target is cast per kind, so the
 * kind must match the object passed in, or saveState throws ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateSaver implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object target;

    public SavedStateSaver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.savedstate.SavedStateRegistry.SavedStateProvider
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                return ComponentActivity.l((ComponentActivity) this.target);
            case 1:
                return ((FragmentManager) this.target).b0();
            default:
                SavedStateHandle savedStateHandle = (SavedStateHandle) this.target;
                return SavedStateHandle.a(savedStateHandle);
        }
    }
}
