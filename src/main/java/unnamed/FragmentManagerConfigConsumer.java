/*
 * Forwards one of four activity-level change notifications to a FragmentManager. The kind fixed at
 * construction decides how the received object is cast and which manager method receives it. Every
 * branch does nothing unless manager.N() returns true, and each forwarded call passes false as its
 * boolean argument.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class FragmentManagerConfigConsumer implements Consumer {
    public final int kind;
    public final FragmentManager manager;

    public FragmentManagerConfigConsumer(FragmentManager fragmentManager, int i) {
        this.kind = i;
        this.manager = fragmentManager;
    }

    @Override
    public final void accept(Object obj) {
        FragmentManager fragmentManager;
        switch (this.kind) {
            case 0:
                // Kind 0 expects a Configuration; any other object type throws ClassCastException
                // at this cast.
                Configuration configuration = (Configuration) obj;
                fragmentManager = this.manager;
                if (fragmentManager.N()) {
                    fragmentManager.i(false, configuration);
                    return;
                }
                return;
            case 1:
                Integer num = (Integer) obj;
                fragmentManager = this.manager;
                if (fragmentManager.N()) {
                    // Kind 1 receives an Integer and acts only when it equals exactly 80; every
                    // other value is ignored.
                    if (num.intValue() == 80) {
                        fragmentManager.m(false);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                MultiWindowModeChangedInfo multiWindowModeChangedInfo = (MultiWindowModeChangedInfo) obj;
                fragmentManager = this.manager;
                if (fragmentManager.N()) {
                    // Only field a of the multi-window info is forwarded, together with false.
                    fragmentManager.n(multiWindowModeChangedInfo.a, false);
                    return;
                }
                return;
            default:
                // Any kind other than 0, 1 or 2 is treated as a picture-in-picture change, so an
                // object of another type fails at this cast.
                PictureInPictureModeChangedInfo pictureInPictureModeChangedInfo = (PictureInPictureModeChangedInfo) obj;
                fragmentManager = this.manager;
                if (fragmentManager.N()) {
                    fragmentManager.s(pictureInPictureModeChangedInfo.a, false);
                    return;
                }
                return;
        }
    }
}
