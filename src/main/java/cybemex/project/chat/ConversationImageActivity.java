/*
 * Full-screen activity that shows one chat image, loading IMAGE_URL when it is non-empty and
 * otherwise IMAGE_LOCAL_PATH; with neither extra set the view stays empty. The back view's clicks
 * go to ClickDispatcher3 and long presses on the image go to ItemLongClickListener.
 */
package cybemex.project.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.R;
import com.garteria.picture.ImageLoader;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.utils.Utils;

import unnamed.ItemLongClickListener;
import unnamed.ClickDispatcher3;

public class ConversationImageActivity extends SafeActivity {
    public static final int defaultValue = 0;
    public ImageView imageView;

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFulScreenWindow();
        Utils.setWindowStatusBarTheme(this, true);
        setContentView(R.layout.layout_conversation_image_activity);
        imageView = (ImageView) findViewById(R.id.imageView);
        final Intent intent = getIntent();
        final String localImagePath = intent.getStringExtra("IMAGE_LOCAL_PATH");
        final String url = intent.getStringExtra("IMAGE_URL");
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadConversationImage(this, url, imageView);
        } else if (!TextUtils.isEmpty(localImagePath)) {
            ImageLoader.loadConversationImage(this, localImagePath, imageView);
        }
        findViewById(R.id.back).setOnClickListener(new ClickDispatcher3(this, 26));
        // The long-press handler receives url, which is null or empty when only a local path was
        // passed.
        imageView.setOnLongClickListener(new ItemLongClickListener(defaultValue, this, url));
    }
}
