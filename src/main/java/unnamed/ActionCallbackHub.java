package unnamed;

import android.text.TextUtils;

import com.R;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.cybemex.recordppt.RecordBean;
import com.cybemex.recordppt.RecordUploadManager;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;
import com.quavonor.share.FMRoomShareActivity;

import java.util.List;

import cybemex.couple.activity.CoupleBlessListActivity;
import cybemex.norlevik.activity.FlightShareActivity;
import cybemex.project.chat.ConversationBackgroundActivity;
import cybemex.project.common.activity.LaunchResultRunnable;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.common.engine.event.AgorgToken;
import cybemex.project.common.model.ServerGet;
import cybemex.project.common.pay.google.v2.BillingManager;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.ActionSheetDialog;
import cybemex.project.guard.event.UserIdsListBean;
import cybemex.project.roombg.RoomBgSetActivity;
import cybemex.project.roombg.RoomKtvBgSetActivity;

/**
 * One callback class for many screens: an API result, a sheet item click or a product details
 * answer. kind picks the case; target, first and second hold what that case casts them to. The
 * constructors differ only in where the kind stands among the arguments.
 */
public final class ActionCallbackHub implements ApiResult, ActionSheetDialog.OnSheetItemClickListener, ProductDetailsResponseListener {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public ActionCallbackHub(Object target, int kind, Object first, Object second) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    public ActionCallbackHub(int kind, Object target, Object first, Object second) {
        this(target, kind, first, second);
    }

    public ActionCallbackHub(Object target, Object first, Object second, int kind) {
        this(target, kind, first, second);
    }

    @Override
    public void onResult(Exception e, Object result) {
        switch (kind) {
            case 3: {
                // Token for a conversation background picked from the album; the upload runs on the
                // UI thread with the picked file path.
                ConversationBackgroundActivity activity = (ConversationBackgroundActivity) target;
                activity.runOnUiThreadSafely(new TaskRunnable3((Object) e, (Object) result, (Object) activity, first, second, 1));
                return;
            }
            case 6: {
                // Once the server took the propose gift, the heart view shows its ring and the
                // gift dialog closes.
                CoupleBlessListActivity activity = (CoupleBlessListActivity) target;
                if (e == null) {
                    activity.runOnUiThreadSafely(new CallbackRunnable2(activity, 5, first, second));
                } else {
                    ToastToolKit.showSafe(e.getMessage());
                }
                return;
            }
            case 10: {
                // The whole nexus list arrived; it is cached so later requests send at once.
                FMRoomContextImpl context = (FMRoomContextImpl) target;
                UserIdsListBean bean = (UserIdsListBean) result;
                if (e == null && bean != null) {
                    context.setUserIdsList(bean.datas);
                    context.sendUpSeatNexus((String) first, (String) second);
                } else {
                    PLog.logInfo("FMRoomContextImpl", "getNexusList failed: " + (e == null ? null : e.getMessage()));
                }
                return;
            }
            case 11: {
                FMRoomShareActivity activity = (FMRoomShareActivity) target;
                activity.runOnUiThreadSafely(new TaskRunnable3((Object) activity, (Object) e, result, first, second, 7));
                return;
            }
            case 13: {
                FlightShareActivity activity = (FlightShareActivity) target;
                activity.runOnUiThreadSafely(new TaskRunnable3((Object) activity, (Object) e, result, first, second, 9));
                return;
            }
            case 18: {
                OrbitEngineManager manager = (OrbitEngineManager) target;
                manager.handleRtcInitResultInternal((String) first, (Runnable) second, (AgorgToken) result, e);
                return;
            }
            case 25: {
                // The record is stored on the server: the upload slot is free again and the saved
                // record is dropped, or the newer one waiting is uploaded.
                RecordBean bean = (RecordBean) second;
                RecordUploadManager.INSTANCE.getUploading().set(false);
                if (e == null) {
                    PLog.logInfo("RecordUploadManager", "upload done, key=" + target + ", url=" + first);
                    RecordUploadManager.INSTANCE.remove(bean);
                } else {
                    PLog.logInfo("RecordUploadManager", "upload failed: " + e.getMessage());
                }
                return;
            }
            case 26: {
                RoomBgSetActivity activity = (RoomBgSetActivity) target;
                activity.runOnUiThreadSafely(new TaskRunnable3((Object) e, (Object) result, (Object) activity, first, second, 19));
                return;
            }
            case 27: {
                RoomKtvBgSetActivity activity = (RoomKtvBgSetActivity) target;
                activity.runOnUiThreadSafely(new CallbackRunnable3(12, e, activity, first, second));
                return;
            }
            case 28: {
                RoomKtvBgSetActivity activity = (RoomKtvBgSetActivity) target;
                activity.runOnUiThreadSafely(new TaskRunnable3((Object) e, (Object) result, (Object) activity, first, second, 20));
                return;
            }
            case 29: {
                // Same handling as the launch that knows its game id: the server answer goes to the
                // activity on the UI thread.
                RoomLaunchActivity activity = (RoomLaunchActivity) target;
                activity.runOnUiThreadSafely(new LaunchResultRunnable(activity, e, (ServerGet) result, (String) first));
                return;
            }
            default:
                PLog.logInfo("ActionCallbackHub", "no result case for kind " + kind);
        }
    }

    /**
     * The "save" item of a conversation image: the image of the url is stored in the album.
     */
    @Override
    public void onClick(int which) {
        SafeActivity activity = (SafeActivity) target;
        String url = (String) first;
        ActionSheetDialog dialog = (ActionSheetDialog) second;
        try {
            Utils.saveToCametaUrl(url, activity, null);
            ToastToolKit.enqueueResToast(R.string.string_save_success);
            dialog.dismiss();
        } catch (Exception e) {
            PLog.logInfo("ActionCallbackHub", "save image failed: " + e.getMessage());
            ToastToolKit.showSafe(e.getMessage());
            dialog.dismiss();
        }
    }

    /**
     * The details of the product to buy (kind 2): the purchase flow starts for the product asked
     * for, or the observer hears the error code.
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryResult) {
        BillingManager manager = (BillingManager) target;
        String productId = (String) first;
        String productType = (String) second;
        int code = billingResult.getResponseCode();
        List<ProductDetails> list = queryResult == null ? null : queryResult.getProductDetailsList();
        if (code == 0 && list != null) {
            for (ProductDetails details : list) {
                if (TextUtils.equals(details.getProductId(), productId)) {
                    new BillingPurchaseRunnable(manager, productId, details, productType, 1).run();
                    return;
                }
            }
        }
        PLog.logInfo("GooglePay BillingManager", "product details failed, code=" + code + ", productId=" + productId);
        if (manager.observer != null) {
            manager.observer.onPurchaseFlowError(code);
        }
    }
}
