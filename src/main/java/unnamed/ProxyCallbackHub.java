package unnamed;


import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

import java.util.List;

import cybemex.liteVideo.comments.CommentDialogMutiAdapter;
import cybemex.project.chat.view.ConversationViewManager;
import cybemex.project.common.base.MultiItemEntity;
import cybemex.project.common.engine.task.SocketCallBack;

/**
 * One immutable mode selects the behaviour of the methods that switch on it. Methods without a
 * switch ignore the mode, so one instance can serve any of the implemented interfaces.
 */
public final class ProxyCallbackHub implements BaseMultiItemAdapter.OnItemViewTypeListener, UpProgressHandler, UpCancellationSignal, SocketCallBack {
    public final int mode;

    public ProxyCallbackHub(int n) {
        this.mode = n;
    }

    /**
     * The int argument is ignored; only the message is shown.
     */
    @Override
    public void onCallBack(int n, String message) {
        ToastToolKit.showSafe(message);
    }

    /**
     * Any position outside 0..size-1, including negatives, yields type 1 instead of throwing.
     * In-range elements must be MultiItemEntity.
     */
    @Override
    public int onItemViewType(int position, List data) {
        int index = CommentDialogMutiAdapter.DEFAULT_INDEX;
        if (position >= 0 && position < data.size()) {
            return ((MultiItemEntity)data.get(position)).getItemType();
        }
        return 1;
    }

    /**
     * The double is logged as a percent under the "ImagePicker" tag.
     */
    @Override
    public void progress(String string, double d2) {
        PLog.logInfo("ImagePicker", "key--" + string + "--percent--" + d2);
    }

    /**
     * Cancellation state comes from ConversationViewManager, so every upload using this signal
     * shares it.
     */
    @Override
    public boolean isCancelled() {
        return ConversationViewManager.isUploadCancelled();
    }

}
