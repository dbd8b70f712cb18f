/*
 * Pager adapter that serves a caller-supplied list of fragments, one page per list element.
 */
package cybemex.project.common.exhibition.gift.collect;

import androidx.fragment.app.Fragment;

import java.util.List;

import cybemex.project.common.viewpage2.FragmentStateAdapter;

public class ExhibitionsCollectViewPagerAdapter extends FragmentStateAdapter {
    public List fragments;
    public ExhibitionsCollectViewPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    /**
     * setData must run before the pager asks for items, because count and creation read this list
     * directly; each element must be a Fragment for the cast in createFragment.
     */
    public void setData(List fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public final Fragment createFragment(int position) {
        return (Fragment)this.fragments.get(position);
    }

    @Override
    public final int getItemCount() {
        return this.fragments.size();
    }
}
