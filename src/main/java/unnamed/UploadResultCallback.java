package unnamed;

import android.widget.TextView;

import com.mirezo.action.ApiResult;
import com.mirezo.action.Destroyable;

import cybemex.redpacket.dialog.RedPacketInfoDialog;
import cybemex.redpacket.model.RedPacketInfoBean;

/**
 * The red packet info request's callback: owner is the RedPacketInfoDialog and first to fourth its
 * tip, name, title and content TextViews; the result goes to the dialog's applyInfoResultSafely,
 * which applies it on the dialog's safe UI path. The upload side (complete) is in
 * UploadResultCallbackAside.java.
 */
public final class UploadResultCallback implements ApiResult {
    public final Destroyable owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public UploadResultCallback(Destroyable destroyable, Object first, Object second, Object third, Object fourth) {
        this.owner = destroyable;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        RedPacketInfoDialog.applyInfoResultSafely((TextView) this.first, (TextView) this.second, (TextView) this.third, (TextView) this.fourth, exc, (RedPacketInfoDialog) this.owner, (RedPacketInfoBean) obj);
    }
}
