package unnamed;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/**
 * Stateless, so one instance can be shared by any number of views.
 */
public final class PassThroughContentBehavior implements OnReceiveContentViewBehavior {

    // Returns the payload unchanged so it is left to the default handling
    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat payload) {
        WeakHashMap weakHashMap = ViewCompat.a;
        return payload;
    }
}
