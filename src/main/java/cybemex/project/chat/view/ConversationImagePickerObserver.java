package cybemex.project.chat.view;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.tool.WrapImagePicker;
import cybemex.project.common.utils.MessageUtils;

/**
 * Hears the picture picker of a chat: a picked picture becomes a message that goes up, and the
 * upload's start, progress, success and failure show on its row.
 */
public class ConversationImagePickerObserver implements WrapImagePicker.ImagePickerObserver {
    public final ConversationViewManager manager;

    public ConversationImagePickerObserver(ConversationViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUploadStart(String path) {
        manager.getUiHandler().postSafely(new ImageUploadTask(this, path, 0));
    }

    @Override
    public void onUploadProgress(String path, double percent) {
        manager.getUiHandler().postSafely(new UploadProgressTask(this, path, percent));
    }

    @Override
    public void onUploadSuccess(String path, String key, String url) {
        manager.getUiHandler().postSafely(new UploadSuccessTask(this, path, key, url));
    }

    /**
     * The row shows the failure (flag 2) and offers to send again.
     */
    @Override
    public void onUploadError(String path, Exception error) {
        ConversationMsgWrapper wrapper = ConversationViewManager.pendingMessages(manager).get(path);
        if (wrapper != null) {
            wrapper.clearFlag(1);
            wrapper.addFlag(2);
            ConversationViewManager.updateFlag(manager, wrapper.msg, 16);
            manager.getUiHandler().postSafely(new MessageActionTask(0, this, wrapper));
        }
    }

    @Override
    public void onPicked(String path) {
        manager.getUiHandler().postSafely(new ImageUploadTask(this, path, 1));
    }

    @Override
    public void onFail() {
        ToastToolKit.showSafe(MessageUtils.getString(R.string.lcim_chat_pick_image_failed));
    }
}
