package cybemex.project.common.viewpage2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

/**
 * The app's pager adapter of fragments: ViewPager2's FragmentStateAdapter, which keeps each
 * page's fragment and saves its state while the page is off screen.
 */
public abstract class FragmentStateAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {

    public FragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public FragmentStateAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public FragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }
}
