/*
 * Asks the user to confirm buying a background scene, showing the price with a currency icon in an
 * HTML message. Confirm sends a "purchase_bg" socket request carrying the item's type. On success
 * it toasts, dismisses, marks the item purchased and hands it to the optional action. On error it
 * toasts the server's message and dismisses. Both callbacks go through runSafely. Cancel only
 * dismisses.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garteria.ToastToolKit;
import com.mirezo.action.Action;
import com.calmelix.R;

import cybemex.project.common.effect.constant.WereWolfBackGround.WereWolfBackGroundDisplayItem;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.utils.MessageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TextBuildUtils;

public class WereWolfBuySceneDialog extends WereWolfBaseDialog {


    public WereWolfBuySceneDialog(@NonNull Context context, WereWolfBackGroundDisplayItem displayItem) {
        this(context, displayItem, null);
    }

    public WereWolfBuySceneDialog(@NonNull Context context, WereWolfBackGroundDisplayItem displayItem, Action<WereWolfBackGroundDisplayItem> action) {
        super(context);
        TextView mContentText = (TextView) View.inflate(context, R.layout.layout_werewolf_buy_scene, null);
        setDialogContentView(mContentText);
        // countType "dim" picks the dim icon; any other value, including null, falls back to the
        // coin icon.
        int dimResId = TextUtils.equals(displayItem.countType, "dim") ? com.R.mipmap.icon_common_dim : com.R.mipmap.icon_coin;
        StringBuilder builder = new StringBuilder();
        builder.append(MessageUtils.getString(R.string.werewolf_room_buy_scene_1));
        // resolveDrawable parses each img source as a decimal resource id, so the icon id passed
        // here is the value it must get back.
        TextBuildUtils.appendIntPair(displayItem.count, dimResId, "<img src='", "'>", builder);
        // Html.fromHtml treats raw newlines as spaces, so they become br tags to keep the line
        // breaks.
        builder.append(MessageUtils.getString(R.string.werewolf_room_buy_scene_2).replace("\n", "<br>"));
        CharSequence html = Html.fromHtml(builder.toString(), source -> resolveDrawable(source), null);
        mContentText.setText(html);
        setTitle(R.string.werewolf_room_buy_scene);
        setButtonType(1);
        View confirm = getTwoButtonRight();
        View cancel = getTwoButtonLeft();
        confirm.setOnClickListener(v -> sendPurchaseRequest(displayItem, action, v));
        cancel.setOnClickListener(v -> onDismissClick(v));
    }

    public Drawable resolveDrawable(String source) {
        // A non-numeric source would throw NumberFormatException here, so only ids built by this
        // dialog may appear in img tags.
        int resId = Integer.parseInt(source);
        Drawable drawable = getContext().getResources().getDrawable(resId);
        // Html.fromHtml shows a drawable only at its bounds, so it is sized to its own intrinsic
        // width and height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public void onPurchaseSucceeded(Action<WereWolfBackGroundDisplayItem> action, WereWolfBackGroundDisplayItem displayItem) {
        ToastToolKit.showRes(R.string.werewolf_room_buy_scene_success);
        dismiss();
        // The purchased flag is set only when an action is given, right before the item is handed
        // to it.
        if (action != null) {
            displayItem.purchased = true;
            action.func(displayItem);
        }
    }

    public void onPurchaseCallback(Action<WereWolfBackGroundDisplayItem> action, WereWolfBackGroundDisplayItem displayItem, int code, String message) {
        runSafely(() -> onPurchaseSucceeded(action, displayItem));
    }

    public void showErrorAndClose(String message) {
        ToastToolKit.showSafe(message);
        dismiss();
    }

    private void showMessageSafely(int code, String message) {
        runSafely(() -> showErrorAndClose(message));
    }

    public void sendPurchaseRequest(WereWolfBackGroundDisplayItem item, Action<WereWolfBackGroundDisplayItem> action, View v) {
        String type = item.type;
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first lambda handles success and the second handles error; either one ends by
        // dismissing the dialog.
        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("purchase_bg", object,
                (code, message) -> onPurchaseCallback(action, item, code, message),
                (code, message) -> showMessageSafely(code, message));
    }

    private void onDismissClick(View v) {
        dismiss();
    }

    public static void dismissOnClick(WereWolfBuySceneDialog dialog, View v) {
        dialog.onDismissClick(v);
    }


}
