/*
 * Holds a listener interface that has no methods, and a ContentObserver subclass, built without a
 * handler, whose onChange only calls the base class.
 */
package cybemex.screenshot;

import android.database.ContentObserver;
import android.net.Uri;

public class ScreenShotHelper {

    public interface OnScreenShotListener {
    }

    public ScreenShotHelper() {

    }

    /* 截屏内容监控 */
    public class MediaContentObserver extends ContentObserver {
        private Uri mContentUri;

        protected MediaContentObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }
    }
}
