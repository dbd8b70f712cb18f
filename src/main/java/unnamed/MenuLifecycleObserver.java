/*
 * Lifecycle observer that ties one menu provider's presence in a MenuHostHelper to a lifecycle
 * state. On every event it reads the helper's provider list and invalidate callback. It then
 * compares the event with the events that enter and leave the chosen state.
 */
package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adds the menu provider when the lifecycle reaches the given state and
 * removes it again when the lifecycle drops below it or is destroyed.
 */
public final class MenuLifecycleObserver implements LifecycleEventObserver {
    public final MenuHostHelper helper;
    public final Lifecycle.State state;
    public final MenuProvider provider;

    public MenuLifecycleObserver(MenuHostHelper helper, Lifecycle.State state, MenuProvider provider) {
        this.helper = helper;
        this.state = state;
        this.provider = provider;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        MenuHostHelper helper = this.helper;
        Runnable invalidateMenuCallback = helper.mOnInvalidateMenuCallback;
        CopyOnWriteArrayList menuProviders = helper.mMenuProviders;
        Lifecycle.State state = this.state;
        // For state RESUMED, upTo gives ON_RESUME and downFrom gives ON_PAUSE, so the provider is
        // listed from resume until pause.
        Lifecycle.Event upTo = Lifecycle.Event.upTo(state);
        MenuProvider provider = this.provider;
        if (event == upTo) {
            menuProviders.add(provider);
            // Invalidating after the list changes makes the host rebuild its menu with the
            // provider now included.
            invalidateMenuCallback.run();
            return;
        }
        // For state CREATED, downFrom also yields ON_DESTROY, so this earlier check decides that
        // destroy goes through helper.c rather than the plain list removal.
        if (event == Lifecycle.Event.ON_DESTROY) {
            helper.c(provider);
        } else if (event == Lifecycle.Event.downFrom(state)) {
            menuProviders.remove(provider);
            // Invalidating again after the removal lets the rebuilt menu drop this provider's
            // items.
            invalidateMenuCallback.run();
        }
    }
}
