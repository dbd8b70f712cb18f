/*
 * Receives the result of a group QR code request or of a subject image upload and passes it to the
 * matching settings fragment. The constructor used fixes type, and onResult casts fragment and
 * response by that type, so a response of another class fails with ClassCastException. Work handed
 * to a fragment is posted to the main thread and skipped once owner is destroyed.
 */
package cybemex.project.chat.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.bean.ConversationCrowdChatQrcodeInfoBean;
import cybemex.project.chat.viewmodel.ConversationGroupChatViewModel;
import cybemex.project.common.activity.SafeFragment;

public  final class QrCodeResultCallback implements ApiResult {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // 0: group QR code info, otherwise: subject image upload
    public final int type;
    public final LifecycleOwner owner;
    public final SafeFragment fragment;
    public final String imagePath;

    /**
     * Type 0; the fragment is stored as a SafeFragment and cast back to its own class in onResult.
     */
    public QrCodeResultCallback(LifecycleOwner owner, SettingGroupQrCodeFragment fragment, String imagePath) {
        this.type = 0;
        this.owner = owner;
        this.fragment = (SafeFragment) fragment;
        this.imagePath = imagePath;
    }

    /**
     * Type 1: when the upload succeeds, imagePath becomes the chat item's image.
     */
    public QrCodeResultCallback(SettingSubjectFragment fragment, LifecycleOwner owner, String imagePath){
        this.type = 1;
        this.fragment = fragment;
        this.owner = owner;
        this.imagePath = imagePath;
    }

    @Override
    public final void onResult(Exception e, Object response) {
        switch(this.type){
            case 0:
                final SettingGroupQrCodeFragment currentFragment = (SettingGroupQrCodeFragment) this.fragment;
                final ConversationCrowdChatQrcodeInfoBean responseData = (ConversationCrowdChatQrcodeInfoBean) response;
                // Error and response reach the fragment unchecked, together with imagePath, on the
                // main thread while the owner's lifecycle is not destroyed.
                MAIN.post(() -> {
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                        currentFragment.applyQrCodeInfo(e, responseData, imagePath);
                    }
                });
                break;
            default:
                SettingSubjectFragment subjectFragment = (SettingSubjectFragment) this.fragment;
                String subject = (String) response;
                // The toasts and the chat item update below run on whatever thread calls onResult;
                // only dismissing the loading indicator is posted to the main thread.
                if (e != null) {
                    subjectFragment.handleKickedError(e);
                    ToastToolKit.showSafe(e.getMessage());
                } else {
                    ToastToolKit.showSafe(subject);
                    if (TextUtils.equals("image", "image")) {
                        // The current chat item is read from the view model's LiveData; if there
                        // is no view model, no LiveData or no value, nothing is changed.
                        ConversationCrowdChatListBean.ChatListItemBean mChatItem = null;
                        ConversationGroupChatViewModel viewModel = subjectFragment.chatViewModel;
                        if (viewModel != null) {
                            LiveData chatItemData = viewModel.chatItem;
                            if (chatItemData != null) {
                                mChatItem = (ConversationCrowdChatListBean.ChatListItemBean) chatItemData.getValue();
                            }
                        }
                        if (mChatItem != null) {
                            // The item is changed in place and then passed back to setChatItem
                            // with the new image path.
                            mChatItem.image = imagePath;
                            viewModel = subjectFragment.chatViewModel;
                            if (viewModel != null) {
                                viewModel.setChatItem(mChatItem);
                            }
                        }
                    }
                }
                // Loading is dismissed after both success and error, as long as owner is not
                // destroyed.
                MAIN.post(() -> {
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                        SettingSubjectFragment.dismissLoading(subjectFragment);
                    }
                });
                break;
        }
    }
}
