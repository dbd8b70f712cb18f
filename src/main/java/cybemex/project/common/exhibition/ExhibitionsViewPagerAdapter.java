/*
 * Supplies pages to a FragmentStateAdapter from a list of fragment instances, which setData
 * replaces before it refreshes. createFragment returns the stored instance at a position and
 * getItemCount reads the list's size, so setData must run before the pager asks for pages.
 */
package cybemex.project.common.exhibition;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.List;

import cybemex.project.common.viewpage2.FragmentStateAdapter;

public class ExhibitionsViewPagerAdapter extends FragmentStateAdapter {

    public List fragments;
    public ExhibitionsViewPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void setData(List fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
