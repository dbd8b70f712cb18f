package cybemex.project.common.architecture;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * A user action that a view reports to its presenter. The presenter observes it; the view sends
 * the action's value, from any thread.
 */
public class RenderIntent<T> extends MutableLiveData<T> {

    public void dispatch(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    public void send(T value) {
        dispatch(value);
    }

    public void emit(T value) {
        dispatch(value);
    }

    public void e(T value) {
        dispatch(value);
    }

    public void k(T value) {
        dispatch(value);
    }
}
