package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.R;
import com.garteria.ToastToolKit;
import com.reyun.solar.engine.network.Request;

import java.util.Iterator;
import java.util.List;

import cybemex.project.common.effect.frames.BitmapFramesAnim;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionRoomChat;
import cybemex.project.fmroom.ui.FMMultiActionView;
import cybemex.project.hig.manager.HigApiManager;
import cybemex.project.hig.sud.BaseGameViewModel;

/**
 * Packs four unrelated deferred tasks into one Runnable keyed by kind. It holds two untyped
 * objects and a long id whose meaning depends on the kind, and run casts the objects back to the
 * types each case expects. Kind 0 fetches a game code, 1 preloads bitmap frames, 2 marks a failed
 * chat image upload, and 3 passes the request, string and id to a static Request method.
 */
public final class MultiTaskRunnable3 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final long id;

    public MultiTaskRunnable3(Object first, Object second, long id, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.id = id;
    }

    /**
     * Fixes kind at 2 with the view, image URL and selection key, so callers need not pass the
     * code.
     */
    public MultiTaskRunnable3(FMMultiActionView first, long id, String second) {
        this.kind = 2;
        this.first = first;
        this.id = id;
        this.second = second;
    }

    @Override
    public final void run() {
        int index = kind;
        long id = this.id;
        Object second = this.second;
        Object first = this.first;

        switch (index) {
            case 0:

                BaseGameViewModel model = (BaseGameViewModel) first;
                Activity activity = (Activity) second;
                // Skips the fetch when the activity is already destroyed or the id is zero or
                // negative. The callback gets the model, activity and id, with its own kind 0.
                if (!activity.isDestroyed() && id > 0) {
                    HigApiManager.fetchCode(new MultiTaskApiCallback(model, activity, id, 0));
                }
                return;

            case 1:
                BitmapFramesAnim.preloadFrames((BitmapFramesAnim) first, (List) second, id);
                return;

            case 2:
                FMMultiActionView view = (FMMultiActionView) first;
                String imageUrl = (String) second;
                ServerActionChat chatToRetry = null;
                Iterator<ServerActionRoomChat> iterator = view.mFMRoomContext.getMessageList().iterator();
                // The loop does not stop at the first hit, so if several image chats share the
                // URL, the last one is marked.
                while (iterator.hasNext()) {
                    ServerActionChat chat = (ServerActionChat) iterator.next();
                    if (chat.isChatImage() && TextUtils.equals(chat.image.url, imageUrl)) {
                        chatToRetry = chat;
                    }
                }
                // Only a found chat gets the error flag and the id as its selection key, followed
                // by a forced list refresh. The error toast is shown whether or not a chat
                // matched.
                if (chatToRetry != null) {
                    chatToRetry.image.err = true;
                    chatToRetry.image.mSelectImageKey = id;
                    view.mFMRoomContext.getMessageList().forceRefresh();
                }
                ToastToolKit.showRes(R.string.string_family_image_upload_error);
                return;

            case 3:
                Request.a((Request) first, (String) second, id);
                return;

        }
        // Kinds from 4 up, and negative kinds, went to ExoPlayer's EventDispatcher: that step is in
        // MultiTaskRunnable3Aside.

    }
}
