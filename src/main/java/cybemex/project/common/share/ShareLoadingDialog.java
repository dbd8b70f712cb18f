/*
 * Loading dialog for image sharing. It reuses EnterLoadingDialog and, once the parent constructor
 * has built its views, replaces the dialog_text label with the share-image loading string.
 */
package cybemex.project.common.share;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;

import cybemex.project.common.dialog.EnterLoadingDialog;
import cybemex.project.common.utils.MessageUtils;

/**
 * 分享图片状态弹窗
 */

public class ShareLoadingDialog extends EnterLoadingDialog {

    public ShareLoadingDialog(@NonNull Context context) {
        super(context);
        TextView dialogText = findViewById(R.id.dialog_text);
        dialogText.setText(MessageUtils.getString(R.string.string_share_image_loading));
    }

}
