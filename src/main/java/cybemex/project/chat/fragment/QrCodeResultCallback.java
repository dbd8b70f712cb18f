package cybemex.project.chat.fragment;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import kotlinx.coroutines.BuildersKt;

import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.bean.ConversationCrowdChatQrcodeInfoBean;
import cybemex.project.chat.viewmodel.ConversationGroupChatViewModel;
import cybemex.project.common.activity.SafeFragment;

/**
 * The constructor used sets type, and the two constructors take fragment and owner in opposite
 * order.
 */
public  final class QrCodeResultCallback implements ApiResult {
    // 0: group QR code info, otherwise: subject image upload
    public final int type;
    public final LifecycleOwner owner;
    public final SafeFragment fragment;
    public final String imagePath;

    public QrCodeResultCallback(LifecycleOwner owner, SettingGroupQrCodeFragment fragment, String imagePath) {
        this.type = 0;
        this.owner = owner;
        this.fragment = (SafeFragment) fragment;
        this.imagePath = imagePath;
    }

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
                // Error and response reach the coroutine unchecked, together with imagePath.
                BuildersKt.c(LifecycleOwnerKt.getLifecycleScope(this.owner), null, null, new SettingGroupQrCodeFragment$requestQrCodeInfo$1$1(e, responseData, currentFragment, imagePath, null), 3);
                break;
            default:
                SettingSubjectFragment subjectFragment = (SettingSubjectFragment) this.fragment;
                String subject = (String) response;
                if (e != null) {
                    // Kick handling runs before the error toast.
                    subjectFragment.handleKickedError(e);
                    ToastToolKit.showSafe(e.getMessage());
                } else {
                    ToastToolKit.showSafe(subject);
                    if (TextUtils.equals("image", "image")) {
                        ConversationCrowdChatListBean.ChatListItemBean mChatItem = null;
                        ConversationGroupChatViewModel viewModel = subjectFragment.chatViewModel;
                        if (viewModel != null) {
                            LiveData chatItemData = viewModel.chatItem;
                            if (chatItemData != null) {
                                mChatItem = (ConversationCrowdChatListBean.ChatListItemBean) chatItemData.getValue();
                            }
                        }
                        // Only a chat item already held by the view model is changed: its image
                        // becomes the local imagePath and it is written back with setChatItem.
                        if (mChatItem != null) {
                            mChatItem.image = imagePath;
                            viewModel = subjectFragment.chatViewModel;
                            if (viewModel != null) {
                                viewModel.setChatItem(mChatItem);
                            }
                        }
                    }
                }
                // Runs after both the error and success branches.
                BuildersKt.c(LifecycleOwnerKt.getLifecycleScope(owner), null, null, new SettingSubjectFragment$sendUpLoadImgData$1$2(subjectFragment, null), 3);
                break;
        }
    }
}
