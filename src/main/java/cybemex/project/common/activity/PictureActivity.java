/*
 * Full-screen viewer for one user's avatar image. The URL is read from the intent. When it is
 * present, the image is loaded into a zoomable PhotoView, and a long press is handled by a
 * LongClickDispatcher bound to that URL.
 */
package cybemex.project.common.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.R;
import com.garteria.picture.ImageLoader;
import com.syviza.PhotoView;

import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.TitleView;

import unnamed.LongClickDispatcher;
import unnamed.MultiActionClickListener;

public class PictureActivity extends SafeActivity {

    public static final int PICTURE_FLAG = 0;

    public PhotoView photoView;
    public TitleView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFulScreenWindow();
        setContentView(R.layout.layout_picture);
        photoView = findViewById(R.id.photoview);
        titleView = findViewById(R.id.titleview);
        titleView.setTitle(MessageUtils.getString(R.string.str_personal_head));
        titleView.setActionBack(new MultiActionClickListener(this, 17));
        // Reads the avatar URL through IntentDataHelper, not straight from the extras.
        String imageUrl = IntentDataHelper.getUserAvater(getIntent());
        // With no URL the title and back action are still set up, but no image loads and no
        // long-click handler is attached.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageLoader.loadImage(photoView.getContext(), imageUrl, photoView);
        // Bound to the URL with action 5, so the long-press handler acts on the same image that
        // was loaded.
        photoView.setOnLongClickListener(new LongClickDispatcher(imageUrl, 5));
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

}
