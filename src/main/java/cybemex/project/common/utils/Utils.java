package cybemex.project.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.TouchDelegate;

import androidx.core.content.ContextCompat;

import com.garteria.FileToolKit;
import com.garteria.HttpToolkit;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.mirezo.action.Action;
import com.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import cybemex.project.LogicUtils;
import cybemex.project.SafeUtils;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.event.ShareBitmapViewEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.view.InputMethodDialog;
import cybemex.project.voice.event.VoiceEvent;

import com.garteria.RxToolKit;

import unnamed.CallbackDispatcher9;
import unnamed.CompositeCallback;
import unnamed.EnterRoomUserLongClickListener;
import unnamed.InputMethodCallback;
import unnamed.UserItemLongClickListener;

/**
 * The app's shared helpers: ids, checks, text and date formatting, window and view tweaks, chat
 * sending and the image saving that the web pages ask for.
 */
public class Utils {

    private static final String TAG = "Utils";

    /** Last message id handed out; ids only grow, so two frames never share one. */
    private static final AtomicLong lastMsgId = new AtomicLong();

    private static long lastClickTime = 0L;

    /**
     * Tourist accounts have a purely numeric id; registered users do not.
     */
    public static boolean checkUserIdIsTourist(String userId) {
        return LogicUtils.isLongNumber(userId);
    }

    public static void runSafely(Runnable body) {
        SafeUtils.runSafely(body);
    }

    public static boolean targetIsNull(Object target) {
        return target == null;
    }

    public static boolean targetIsNotNull(Object target) {
        return target != null;
    }

    public static boolean targetListIsNull(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True when this call is accepted: it comes at least interval ms after the last accepted one,
     * and restarts the interval. Its callers go ahead only on true.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static int stringToInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The text before the first occurrence of tag, or the whole text when tag does not occur:
     * "a.png?v=2" with "?" gives "a.png".
     */
    public static String getIndexOfStr(String text, String tag) {
        if (text == null) {
            return "";
        }
        int index = text.indexOf(tag);
        return index < 0 ? text : text.substring(0, index);
    }

    /**
     * Cuts a name to at most maxLength characters, marking a cut with "...".
     */
    public static String filterUserName(String name, int maxLength) {
        if (name == null) {
            return "";
        }
        if (name.length() <= maxLength) {
            return name;
        }
        return name.substring(0, maxLength) + "...";
    }

    public static String getLengthStr(String text, int maxLength) {
        return filterUserName(text, maxLength);
    }

    /**
     * Removes what would break a JavaScript string literal: quotes, backslashes and line breaks.
     */
    public static String filterStringForJS(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\\", "").replace("'", "").replace("\"", "").replace("\n", " ").replace("\r", " ");
    }

    public static void showHtmlTextView(TextView textView, String html) {
        if (textView == null || html == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }

    /**
     * Sets one compound drawable of the view: position 0 left, 1 top, 2 right, 3 bottom.
     */
    public static void setDrawable(TextView view, int drawableRes, int position) {
        if (view == null) {
            return;
        }
        android.graphics.drawable.Drawable[] drawables = view.getCompoundDrawablesRelative();
        drawables[position] = drawableRes == 0 ? null : ContextCompat.getDrawable(view.getContext(), drawableRes);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static String createMsgId() {
        long now = System.currentTimeMillis();
        long id = lastMsgId.updateAndGet(last -> Math.max(last + 1, now));
        return String.valueOf(id);
    }

    /**
     * The payload of an outgoing socket frame: {"type": event, "msg_id": msgId, "payload": data}.
     */
    public static String createSendMessageFromJsonToString(String event, JSONObject data, String msgId) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", event);
            if (!TextUtils.isEmpty(msgId)) {
                json.put("msg_id", msgId);
            }
            json.put("payload", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // ---------------------------------------------------------------- dates

    private static Date parseServerDate(String serverTime) throws ParseException {
        // Server times look like 2021-05-20T12:30:05.000Z; the pattern wants a zone name.
        DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z", Locale.US);
        return fromFormat.parse(serverTime.replace("Z", " UTC"));
    }

    private static String formatServerDate(String serverTime, String pattern) {
        if (TextUtils.isEmpty(serverTime)) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(parseServerDate(serverTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return serverTime;
        }
    }

    public static String sGetCoupleMarriedDate(String marriedAt) {
        return formatServerDate(marriedAt, "yyyy-MM-dd");
    }

    public static String sGetCoupleMarriedDateChina(String marriedAt) {
        return formatServerDate(marriedAt, "yyyy年MM月dd日");
    }

    public static String sGetCoupleMarriedDateCertificate(String marriedAt) {
        return formatServerDate(marriedAt, "yyyy.MM.dd");
    }

    public static String sGetBlessingsMarriedDateCertificate(String createdAt) {
        return formatServerDate(createdAt, "yyyy.MM.dd HH:mm");
    }

    /**
     * A time in milliseconds, or in seconds when it is too small to be milliseconds.
     */
    public static String formatTime(long time) {
        long millis = time < 100000000000L ? time * 1000L : time;
        return formatTimeInMillis(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatTimeInMillis(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getCurTime() {
        return formatTimeInMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    // ---------------------------------------------------------------- windows and views

    public static void setWindowStatusBarColor(Activity activity, int colorRes) {
        if (activity != null) {
            setStatusBarColor(activity.getWindow(), ContextCompat.getColor(activity, colorRes));
        }
    }

    public static void setWindowStatusBarColor(Dialog dialog, int colorRes) {
        if (dialog != null && dialog.getWindow() != null) {
            setStatusBarColor(dialog.getWindow(), ContextCompat.getColor(dialog.getContext(), colorRes));
        }
    }

    /**
     * Like setWindowStatusBarColor, with a colour value instead of a colour resource.
     */
    public static void setWindowStatusBarColorByReal(Activity activity, int color) {
        if (activity != null) {
            setStatusBarColor(activity.getWindow(), color);
        }
    }

    private static void setStatusBarColor(Window window, int color) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * light true gives dark status bar icons, for light backgrounds; false gives light icons.
     */
    public static void setWindowStatusBarTheme(Activity activity, boolean light) {
        if (activity != null) {
            setStatusBarTheme(activity.getWindow(), light);
        }
    }

    public static void setWindowStatusBarTheme(Dialog dialog, boolean light) {
        if (dialog != null && dialog.getWindow() != null) {
            setStatusBarTheme(dialog.getWindow(), light);
        }
    }

    private static void setStatusBarTheme(Window window, boolean light) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Widens the view's touch area by dp on every side, through a TouchDelegate on its parent.
     */
    public static void increaseHotArea(View view, int dp) {
        expandTouchArea(ScreenUtils.dip2px(dp), view);
    }

    public static void expandTouchArea(int px, View view) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        View parent = (View) view.getParent();
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.left -= px;
            bounds.top -= px;
            bounds.right += px;
            bounds.bottom += px;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }

    /**
     * Lays the grid out as one row of count cells, each childWidth wide, placed childSpace apart.
     */
    public static void customGridViewAndChildHeightAndWidth(GridView gridView, int count, int childWidth, int childSpace) {
        int space = Math.max(childWidth, childSpace);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(count * space, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = count * space;
        }
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(childWidth);
        gridView.setHorizontalSpacing(space - childWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(count);
    }

    public static int getTotalHeightOfListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        return total + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
    }

    /**
     * Where to show contentView as a popup: right-aligned to the screen, below anchorView, or above
     * it when there is not enough room below.
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = ScreenUtils.getScreenHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        boolean showUp = screenHeight - anchorLoc[1] - anchorHeight < windowHeight;
        windowPos[0] = screenWidth - windowWidth;
        windowPos[1] = showUp ? anchorLoc[1] - windowHeight : anchorLoc[1] + anchorHeight;
        return windowPos;
    }

    // ---------------------------------------------------------------- app

    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && TextUtils.equals(className, tasks.get(0).topActivity.getClassName());
    }

    /**
     * Closes every screen of the app's task and ends the process.
     */
    public static void exitApp(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        forceExit();
    }

    public static void forceExit() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    // ---------------------------------------------------------------- chat

    /**
     * Sends a room chat message that mentions the users of markUserIds; an empty one is not sent.
     * On success the input box is cleared; on failure the server's message is shown.
     */
    public static void handleSendMessage(String message, List<String> markUserIds, Object roomContext, InputMethodDialog dialog) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        List<String> ids = markUserIds == null ? new ArrayList<>() : markUserIds;
        RoomSocketEngineHelper.sendChatMessage(message, ids, false, new InputMethodCallback(dialog, 0), new CompositeCallback(15));
    }

    public static void clearDialogEdit(InputMethodDialog dialog, int code, String message) {
        if (dialog != null) {
            dialog.clearEditText();
        }
    }

    public static void clearDialogEditOnce(InputMethodDialog dialog, int code, String message) {
        clearDialogEdit(dialog, code, message);
    }

    public static void clearDialogEditOnSend(InputMethodDialog dialog, int code, String message) {
        clearDialogEdit(dialog, code, message);
    }

    public static void clearInputDialog(InputMethodDialog dialog, int code, String message) {
        clearDialogEdit(dialog, code, message);
    }

    public static void clearDialogText(InputMethodDialog dialog, int code, String message) {
        clearDialogEdit(dialog, code, message);
    }

    public static void clearInputDialogIfAny(InputMethodDialog dialog, int code, String message) {
        clearDialogEdit(dialog, code, message);
    }

    public static void clearDialogEditIfPresent(InputMethodDialog dialog, int code, String message) {
        clearDialogEdit(dialog, code, message);
    }

    public static void clearDialogEditNow(InputMethodDialog dialog, int code, String message) {
        clearDialogEdit(dialog, code, message);
    }

    /**
     * A failed room request shows the server's message.
     */
    private static void showSocketError(int code, String message) {
        PLog.logInfo(TAG, "socket request failed: " + code + " " + message);
        ToastToolKit.showSafe(message);
    }

    public static void onFirstSocketResult(int code, String message) {
        showSocketError(code, message);
    }

    public static void onSecondSocketResult(int code, String message) {
        showSocketError(code, message);
    }

    public static void onThirdSocketResult(int code, String message) {
        showSocketError(code, message);
    }

    public static void onFourthSocketResult(int code, String message) {
        showSocketError(code, message);
    }

    public static void onFifthSocketResult(int code, String message) {
        showSocketError(code, message);
    }

    public static void onSixthSocketResult(int code, String message) {
        showSocketError(code, message);
    }

    public static void onSeventhSocketResult(int code, String message) {
        showSocketError(code, message);
    }

    public static void onEighthSocketResult(int code, String message) {
        showSocketError(code, message);
    }

    /**
     * A long press on a chat line mentions its sender in the input box.
     */
    public static void settvMsgOnLongClick(TextView textView, EnterRoomResult.EnterRoomUserItem user, boolean canMention) {
        textView.setOnLongClickListener(new UserItemLongClickListener(textView, user, canMention));
    }

    public static void settvMsgOnLongClick(TextView textView, EnterRoomResult.EnterRoomUserItem user, IFMRoomContext roomContext) {
        textView.setOnLongClickListener(new EnterRoomUserLongClickListener(textView, user, roomContext));
    }

    public static boolean onVoiceMessageLongClick(boolean canMention, TextView textView, EnterRoomResult.EnterRoomUserItem user, View view) {
        if (!canMention || user == null || checkUserIdIsTourist(user.id)) {
            return false;
        }
        RxToolKit.post(new VoiceEvent.SendAitPerson(1, user));
        return true;
    }

    public static boolean onEnterRoomUserLongClick(IFMRoomContext roomContext, TextView textView, EnterRoomResult.EnterRoomUserItem user, View view) {
        if (roomContext == null) {
            return false;
        }
        return onVoiceMessageLongClick(true, textView, user, view);
    }

    // ---------------------------------------------------------------- pay

    /**
     * Asks Huawei's store for the prices of the products that idsJson lists (a JSON array of ids)
     * and hands the page a JSON list of {id, price} in the order asked.
     */
    public static void getHuaWeiCommodityPriceList(String idsJson, Activity activity, Action resultAction) {
        ArrayList<String> productIds = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(idsJson);
            for (int i = 0; i < array.length(); i++) {
                productIds.add(array.getString(i));
            }
        } catch (JSONException e) {
            PLog.logInfo(TAG, "getHuaWeiCommodityPriceList: bad ids " + idsJson);
            return;
        }
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(0);
        req.setProductIds(productIds);
        Iap.getIapClient(activity).obtainProductInfo(req)
                .addOnSuccessListener((com.huawei.hmf.tasks.OnSuccessListener) new CallbackDispatcher9(0, productIds, resultAction))
                .addOnFailureListener(Utils::onLogIapFailure);
    }

    public static void onProductInfoResult(ArrayList<?> productIds, Action resultAction, ProductInfoResult result) {
        if (result == null || result.getProductInfoList() == null) {
            return;
        }
        ArrayList<UnifiedBridgeModel.JSBillData> bills = new ArrayList<>();
        for (Object id : productIds) {
            for (ProductInfo info : result.getProductInfoList()) {
                if (TextUtils.equals((String) id, info.getProductId())) {
                    UnifiedBridgeModel.JSBillData data = new UnifiedBridgeModel.JSBillData();
                    data.id = info.getProductId();
                    data.price = info.getPrice().replace(",", "");
                    bills.add(data);
                    break;
                }
            }
        }
        resultAction.func(GsonParser.toJsonOrEmpty(bills));
    }

    public static void onLogIapFailure(Exception e) {
        PLog.logInfo(TAG, "huawei iap failed: " + e);
    }

    // ---------------------------------------------------------------- saving images

    /**
     * Downloads the image of url (or reads it from the cache) into the phone's camera album, off
     * the UI thread. onSaved, when given, gets the url once the image is stored.
     */
    public static void saveToCametaUrl(String url, Context context, Action onSaved) {
        ThreadToolKit.runOnWorker(() -> {
            byte[] bytes = FileToolKit.readCachedBytes(url);
            if (bytes == null || bytes.length == 0) {
                bytes = HttpToolkit.downloadBytes(url);
            }
            if (bytes == null || bytes.length == 0) {
                PLog.logInfo(TAG, "saveToCametaUrl: no image for " + url);
                return;
            }
            UnifiedBridgeFilterImpl.saveImageToGallery(url, bytes);
            if (onSaved != null) {
                onSaved.func(url);
            }
        });
    }

    /**
     * The page's "download" request of a share image: stores the image of url in the album.
     */
    public static void saveBitmapFromUrl(Context context, String url, ShareBitmapViewEvent event) {
        saveToCametaUrl(url, context, null);
    }

    /**
     * The page's "doCapture" request: takes the part of the page that the request names (x, y, w,
     * h in dp; the whole page when absent) and stores it once storage may be written.
     */
    public static void h5ShareSave(WebView webView, Activity activity, String json) {
        ShareBitmapViewEvent event = GsonParser.fromJson(ShareBitmapViewEvent.class, json);
        Bitmap page = Bitmap.createBitmap(Math.max(webView.getWidth(), 1), Math.max(webView.getHeight(), 1), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(page));
        Bitmap bitmap = page;
        ShareBitmapViewEvent.Params params = event == null ? null : event.getParams();
        if (params != null && params.getW() != null && params.getH() != null) {
            int x = ScreenUtils.dip2px(parseFloat(params.getX()));
            int y = ScreenUtils.dip2px(parseFloat(params.getY()));
            int w = Math.min(ScreenUtils.dip2px(parseFloat(params.getW())), page.getWidth() - x);
            int h = Math.min(ScreenUtils.dip2px(parseFloat(params.getH())), page.getHeight() - y);
            if (w > 0 && h > 0) {
                bitmap = Bitmap.createBitmap(page, x, y, w, h);
            }
        }
        BluetoothPermissionUtil.requestStoragePermissionFromActivity(activity, new CallbackDispatcher9(23, bitmap, event));
    }

    private static float parseFloat(String text) {
        try {
            return Float.parseFloat(text);
        } catch (Exception e) {
            return 0f;
        }
    }

    public static void handleShareBitmapPermission(Bitmap bitmap, ShareBitmapViewEvent event, Boolean granted) {
        if (granted == null || !granted) {
            ToastToolKit.showRes(R.string.str_no_permission);
            return;
        }
        FileToolKit.saveShareImage(bitmap);
        ToastToolKit.showRes(R.string.string_save_success);
    }
}
