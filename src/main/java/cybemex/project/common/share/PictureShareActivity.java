/*
 * Shows a list of images passed through the launching intent in a full-screen ViewPager, with
 * close and share buttons and a row of page dots. start stores the list on the intent through
 * IntentDataHelper, and onCreate reads it back before building the pager with
 * PictureBrowseActivity's adapter. Page changes update currentIndex and then redraw the dots from
 * it, so the two always change together. Both buttons use PictureShareClickListener, told apart by
 * an integer, and the system back action is swallowed.
 */
package cybemex.project.common.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.viewpager.widget.ViewPager;

import com.R;

import java.util.ArrayList;

import cybemex.project.common.activity.PictureBrowseActivity;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.utils.IntentDataHelper;

import unnamed.LogStringUtils;
import unnamed.PictureShareClickListener;

public class PictureShareActivity extends SafeActivity {

    public static final int DEFAULT_INDEX = 0;

    public ViewPager viewPager;

    public Button closeButton;
    public Button shareButton;

    public LinearLayout indexLayout;

    /**
     * Holds an empty list until onCreate replaces it with the list read from the intent.
     */
    public ArrayList imageList = new ArrayList();

    /**
     * Index of the visible page. It is 0 on a fresh create and then follows onPageSelected;
     * updateIndicator highlights the dot at this index.
     */
    public int currentIndex = DEFAULT_INDEX;

    /**
     * Attaches imageList to the intent through IntentDataHelper; onCreate reads it back with the
     * matching getter.
     */
    public static void start(Context context, ArrayList imageList) {
        Intent intent = new Intent(context, PictureShareActivity.class);
        IntentDataHelper.setImageList(intent, imageList);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An enabled callback with an empty body consumes the back press, so pressing back does
        // nothing while this activity is shown.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        });

        // Lays the content out behind a transparent status bar for an edge-to-edge image. A
        // failure is only printed, so the screen still opens.
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the adapter is built at the line that creates it, because the adapter
        // receives this list.
        imageList = IntentDataHelper.getImageList(getIntent());

        setContentView(R.layout.layout_share_activity_pic_share);

        viewPager = (ViewPager) this.findViewById(R.id.viewpager);

        closeButton = this.findViewById(R.id.close);
        shareButton = this.findViewById(R.id.share);

        indexLayout = this.findViewById(R.id.index);

        PictureBrowseActivity.PictureBrowseAdapter adapter = new PictureBrowseActivity.PictureBrowseAdapter(PictureShareActivity.this, imageList);
        viewPager.setAdapter(adapter);
        // On a fresh create currentIndex is 0, so the pager opens on the first image.
        viewPager.setCurrentItem(currentIndex);

        updateIndicator();

        // The shared listener class is told which button it serves by the integer: close passes 0
        // and share passes 1.
        closeButton.setOnClickListener(new PictureShareClickListener(PictureShareActivity.this, 0));
        shareButton.setOnClickListener(new PictureShareClickListener(PictureShareActivity.this, 1));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogStringUtils.logConcatInt(position, "position is ", "PictureShareActivity");
                // Store the new page before redrawing, so the highlighted dot matches the page now
                // shown.
                currentIndex = position;
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Rebuilds the dot row from scratch on each call. It removes every view, then adds dots only
     * when there are more than two images: one ImageView per image, with the selected icon at
     * currentIndex and the normal icon elsewhere. With one or two images the row stays empty.
     * Example: 4 images and currentIndex 2 give normal, normal, selected, normal.
     */
    public final void updateIndicator() {
        indexLayout.removeAllViews();

        if (imageList.size() > 2) {
            ImageView[] indicatorViews = new ImageView[imageList.size()];
            for (int i = 0; i < indicatorViews.length; i++) {
                ImageView imageView = new ImageView(PictureShareActivity.this);
                indicatorViews[i] = imageView;
                if (i == currentIndex) {
                    ((ImageView) indicatorViews[i]).setImageResource(R.mipmap.ico_share_index_selected);
                } else {
                    ((ImageView) indicatorViews[i]).setImageResource(R.mipmap.ico_share_index_normal);
                }
                // setPadding takes raw pixels, so the spacing is 3 px on every side regardless of
                // screen density.
                indicatorViews[i].setPadding(3, 3, 3, 3);
                indexLayout.addView(indicatorViews[i]);
            }
        }
    }

    @Override
    public final void onActivityWindowInitFinish() {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Empties the image list once the activity is destroyed.
        imageList.clear();
    }
}
