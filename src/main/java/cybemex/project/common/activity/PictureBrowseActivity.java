/*
 * Full-screen swipeable gallery of image URLs taken from the intent, opened at a starting index.
 * PictureBrowseAdapter creates one zoomable PhotoView per page and caches it by position.
 * PictureBrowsePageChangeListener updates currentPosition and the "index/count" label, and resets
 * the zoom of the page just left. Tapping a page closes the activity. Long-pressing a page offers
 * to save that image.
 */
package cybemex.project.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.safe.GlideRequests;
import com.bumptech.glide.Glide;
import com.syviza.PhotoView;
import com.syviza.PhotoViewAttacher;

import java.util.ArrayList;

import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.ActionSheetDialog;

import unnamed.MultiActionClickListener;

public class PictureBrowseActivity extends SafeActivity {

    public static final int PICTURE_BROWSE_FLAG = 0;

    public TextView indexText;
    public ViewPager viewPager;
    /**
     * Raw list shared by reference with the adapter and the page listener. It may be null when the
     * intent carries no list.
     */
    public ArrayList imageList;
    public PictureBrowseAdapter adapter;
    public int currentPosition = 0;
    /**
     * Page shown before the latest selection. The page listener resets its zoom and then advances
     * this value.
     */
    public int lastPosition = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_picturebrowse);
        imageList = IntentDataHelper.getImageList(getIntent());
        currentPosition = IntentDataHelper.getImageCurPosition(getIntent());
        lastPosition = currentPosition;
        indexText = (TextView) findViewById(R.id.photos_index);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new PictureBrowseAdapter(this, imageList);
        // Keeps two pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // Set before the page listener is added, so this initial jump does not trigger a reset.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new PictureBrowsePageChangeListener(this));

        // Example: starting at position 2 with 5 images, the label reads "3/5".
        if (imageList != null) {
            int index = currentPosition + 1;
            int count = imageList.size();
            String content = index + "/" + count;
            indexText.setText(content);
        }
        findViewById(R.id.back).setOnClickListener(new MultiActionClickListener(this, 18));
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (imageList != null) {
            // Clears the list the adapter also holds, so the adapter reports no pages afterward.
            imageList.clear();
        }
    }

    public static class PictureBrowseAdapter extends PagerAdapter {

        private Activity context;
        private ArrayList<String> imageList;
        /**
         * PhotoViews cached by page position, kept across destroyItem so resetPosition can reach
         * them.
         */
        private SparseArray<PhotoView> photoViewSparseArray;

        public PictureBrowseAdapter(Activity context, ArrayList<String> imageList) {
            this.context = context;
            this.imageList = imageList;
            this.photoViewSparseArray = new SparseArray<>();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, not an exception.
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Reuses the cached view for this position if one exists. Otherwise it creates one
            // that finishes the activity on tap.
            PhotoView photoView = photoViewSparseArray.get(position);
            if (photoView == null) {
                photoView = new PhotoView(context);
                photoView.setOnClickListener(v -> context.finish());
                photoViewSparseArray.put(position, photoView);
            }
            // A null or empty URL shows the default placeholder instead of loading.
            if (imageList != null && !TextUtils.isEmpty(imageList.get(position))) {
                // Glide load errors are caught and printed, so a bad URL does not break paging.
                try {
                    ((GlideRequests) Glide.with((Context) context)).load(imageList.get(position)).dontAnimate().placeholder(R.mipmap.me_photo_default).into(photoView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                photoView.setImageResource(R.mipmap.me_photo_default);
            }
            // Set on every instantiation. The lambda captures this position so the save action
            // uses this page's URL.
            photoView.setOnLongClickListener(view -> {
                ActionSheetDialog dialog = new ActionSheetDialog(view.getContext());
                dialog.builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(MessageUtils.getString(R.string.str_save), ActionSheetDialog.SheetItemColor.Blue, index -> {
                    try {
                        // Exceptions from saving are swallowed. In that case no success toast
                        // shows and the dialog stays open.
                        Utils.saveToCametaUrl(imageList.get(position), view.getContext(), null);
                        ToastToolKit.enqueueResToast(R.string.string_save_success);
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                });
                dialog.show();
                // Returning false reports the long press as not consumed.
                return false;
            });
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in the cache.
            container.removeView((View) object);
        }

        /**
         * Resets zoom and pan on the cached view for a position, if it exists and has an attacher.
         */
        public void resetPosition(int position) {
            PhotoView photoView = photoViewSparseArray.get(position);
            if (photoView != null) {
                PhotoViewAttacher attacher = photoView.attacher;
                if (attacher != null) {
                    attacher.reset();
                }
            }
        }
    }
}
