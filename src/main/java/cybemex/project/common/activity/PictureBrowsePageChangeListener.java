/*
 * Keeps PictureBrowseActivity in sync as pages change. On each selection it resets the zoom of the
 * previously shown page, updates the "index/count" label, and records the new page as the last
 * position.
 */
package cybemex.project.common.activity;

import androidx.viewpager.widget.ViewPager;

class PictureBrowsePageChangeListener implements ViewPager.OnPageChangeListener {

    public PictureBrowsePageChangeListener(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    final PictureBrowseActivity activity;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        activity.currentPosition = position;
        // Resets the old page before lastPosition is overwritten. Moving from page 2 to page 3
        // resets page 2, and the label reads "4/count".
        activity.adapter.resetPosition(activity.lastPosition);
        if (activity.imageList != null) {
            int count = activity.imageList.size();
            String content = (position + 1) + "/" + count;
            activity.indexText.setText(content);
        }
        activity.lastPosition = activity.currentPosition;
    }
}
