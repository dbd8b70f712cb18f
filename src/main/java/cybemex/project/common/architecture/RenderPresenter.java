package cybemex.project.common.architecture;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * The logic half of a screen part. attachView hands it its view: from then until detachView the
 * presenter observes the view's intents (it is their lifecycle owner) and render reaches the view.
 */
public abstract class RenderPresenter<V extends RenderView<D>, D extends RenderData> implements LifecycleOwner {

    private final LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(this);

    public V view;

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void attachView(V view) {
        this.view = view;
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        onAttach(view);
    }

    public void detachView(V view) {
        onDetach(view);
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        this.view = null;
    }

    /**
     * Detaches the current view, if any.
     */
    public void destroy() {
        if (view != null) {
            detachView(view);
        }
    }

    public void onAttach(V view) {
    }

    public void onDetach(V view) {
    }

    public void render(D data) {
        if (view != null) {
            view.render(data);
        }
    }
}
