/*
 * Opens image or video pickers and uploads the chosen local files using an upload token. An init
 * method first builds the option map sent over the React bridge and sets the mode flags.
 * startPick, filesPicker or cameraPicker then open the picker module with this object as its
 * Promise, so results return through resolve and reject and go to whichever observer is bound.
 * startUpLoad fetches a token, uploads the file and re-posts start, progress, success and error
 * events to a handler. cancelUpload sets a shared volatile flag, and destroy closes the dialog,
 * fails tracked uploads and drops both observers.
 */
package cybemex.project.common.tool;

import com.mirezo.action.ApiResult;
import cybemex.project.common.model.UpLoadTokenResult;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;
import com.nornedex.GlobalUserState;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.qiniu.android.storage.UploadOptions;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Function;

import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import cybemex.project.MainApplication;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.common.exception.NetWorkException;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.ActionSheetDialog;
import cybemex.thirdparty.qiniu.QiNiuManager;

import unnamed.LogStringUtils;

/**
 * Acts as the Promise handed to the picker module, so picks are delivered by calling resolve or
 * one of the reject overloads on this instance; destroy detaches it from observers and UI.
 */
public class WrapImagePicker implements Promise, Destroyable {


    private static final String TAG = "WrapImagePicker";

    /**
     * Callbacks keyed by the local path string the caller passed in; onFail is raised for picker
     * rejections other than the no-image-data code.
     */
    public interface ImagePickerObserver {
        void onUploadStart(String path);

        void onUploadProgress(String path, double percent);

        void onUploadSuccess(String path, String key, String url);

        void onUploadError(String path, Exception error);

        void onPicked(String path);

        void onFail();
    }

    /**
     * Same events as ImagePickerObserver, but the upload callbacks echo the message_id given to
     * the matching startUpLoad overload, and onPicked receives the item's index in the picked list
     * (0 for a single pick).
     */
    public interface ImageMessagePickerObserver {
        void onUploadStart(String path, long message_id);

        void onUploadProgress(String path, double percent, long message_id);

        void onUploadSuccess(String path, String key, String url, long message_id);

        void onUploadError(String path, Exception error, long message_id);

        void onPicked(String path, int len);

        void onFail();
    }

    /**
     * No-op adapter, so a caller can override only the callbacks it needs.
     */
    public static class EmptyImagePickerObserver implements ImagePickerObserver {

        @Override
        public void onUploadStart(String path) {

        }

        @Override
        public void onUploadProgress(String path, double percent) {

        }

        @Override
        public void onUploadSuccess(String path, String key, String url) {

        }

        @Override
        public void onUploadError(String path, Exception error) {

        }

        @Override
        public void onPicked(String path) {

        }

        @Override
        public void onFail() {

        }
    }

    /**
     * No-op adapter for the message observer, so a caller can override only the callbacks it
     * needs.
     */
    public static class EmptyImageMessagePickerObserver implements ImageMessagePickerObserver {

        @Override
        public void onUploadStart(String path, long message_id) {

        }

        @Override
        public void onUploadProgress(String path, double percent, long message_id) {

        }

        @Override
        public void onUploadSuccess(String path, String key, String url, long message_id) {

        }

        @Override
        public void onUploadError(String path, Exception error, long message_id) {

        }

        @Override
        public void onPicked(String path, int len) {

        }

        @Override
        public void onFail() {

        }
    }

    /**
     * Request codes that onActivityResult recognises; results with any other code are not
     * forwarded to the picker module.
     */
    private static final int IMAGE_PICKER_REQUEST = 61110;
    private static final int CAMERA_PICKER_REQUEST = 61111;
    private static final int PREVIEW_PICKER_REQUEST = 61112;
    private static final int CANCEL_PICKER_REQUEST = 69;


    /**
     * Options for the next picker or cropping call. It stays null until an init method runs, and
     * until then filesPicker and cameraPicker throw IllegalStateException.
     */
    private WritableMap mImageConfig;

    /**
     * At most one observer of each kind is held; resolve and reject try the plain observer first
     * and fall back to the message observer only when it is null.
     */
    private ImagePickerObserver mObserver = null;
    private ImageMessagePickerObserver mMessageObserver = null;

    /**
     * Created lazily by startPick and reused, so repeated calls show the same sheet instead of
     * stacking dialogs.
     */
    private ActionSheetDialog mPickDialog = null;

    /**
     * One flag shared by every upload this instance starts. Each startUpLoad resets it to false,
     * so a cancel only affects uploads still running until the next start.
     */
    private volatile boolean mUploadCancel = false;
    /**
     * Paths of uploads started by the wrapper-based overload that have not finished yet; destroy
     * reports each remaining path to the observer as an error.
     */
    private final ConcurrentHashMap<String, Long> mUploadPaths = new ConcurrentHashMap<>();

    /**
     * Chooses the multi-select picker entry point in filesPicker.
     */
    private boolean multiple = false;
    /**
     * Tells resolve whether the picker result is an array of maps or a single map; startPick
     * updates it for each source before opening.
     */
    private boolean isMultiple = false;
    /**
     * When set, picker rejections skip the generic error toast; the observer is still told.
     */
    private boolean isVideo = false;

    /**
     * Replaces any earlier plain observer; passing null stops delivery to it.
     */
    public void bindCallBack(ImagePickerObserver observer) {
        mObserver = observer;
    }

    public void bindMessageCallBack(ImageMessagePickerObserver observer) {
        mMessageObserver = observer;
    }

    /**
     * Free-form cropping with preview and up to 9 files; it sets both multi flags so the gallery
     * returns an array.
     */
    public void initImageFreelyConfig() {
        mImageConfig = Arguments.createMap();
        mImageConfig.putBoolean("cropping", true);
        mImageConfig.putBoolean("preview", true);
        mImageConfig.putBoolean("freeStyleCropEnabled", true);
        mImageConfig.putString("cropperTintColor", "#9c4db7");
        mImageConfig.putBoolean("multiple", true);
        mImageConfig.putInt("maxFiles", 9);
        mImageConfig.putBoolean("freeCrop", true);
        multiple = true;
        isMultiple = true;
    }

    /**
     * Fixed-size single-image cropping. It leaves the mode flags as earlier init calls set them.
     */
    public void initImageConfig(int w, int h) {
        try {
            mImageConfig = Arguments.createMap();
            mImageConfig.putInt("width", w);
            mImageConfig.putInt("height", h);
            mImageConfig.putBoolean("cropping", true);
            mImageConfig.putString("cropperTintColor", "#9c4db7");
            mImageConfig.putBoolean("multiple", false);
            mImageConfig.putBoolean("freeCrop", true);
        } catch (Throwable t) {
            LogStringUtils.debugLogThrowable("initImageConfig deferred (native not ready): ", TAG, t);
        }
    }

    /**
     * Single video without cropping or preview; isVideo silences the generic error toast in
     * reject.
     */
    public void initViceoCongig() {
        mImageConfig = Arguments.createMap();
        mImageConfig.putBoolean("cropping", false);
        mImageConfig.putBoolean("multiple", false);
        mImageConfig.putBoolean("preview", false);
        mImageConfig.putInt("maxFiles", 1);
        mImageConfig.putString("mediaType", "video");
        mImageConfig.putString("cropperTintColor", "#9c4db7");
        mImageConfig.putBoolean("freeCrop", true);
        multiple = false;
        isMultiple = false;
        isVideo = true;
    }

    /**
     * Rebuilds the map with new crop dimensions and single selection. Like initImageConfig, it
     * leaves the mode flags untouched.
     */
    public void updateImagePickSize(int w, int h) {
        mImageConfig = Arguments.createMap();
        mImageConfig.putInt("width", w);
        mImageConfig.putInt("height", h);
        mImageConfig.putBoolean("cropping", true);
        mImageConfig.putString("cropperTintColor", "#9c4db7");
        mImageConfig.putBoolean("multiple", false);
        mImageConfig.putBoolean("freeCrop", true);
    }

    /**
     * Multi-select without cropping and up to maxFiles items. Only multiple is set here, so
     * isMultiple is taken from it when the gallery item in startPick is chosen.
     */
    public void initFamilyImageConfig(int w, int h, int maxFiles) {
        mImageConfig = Arguments.createMap();
        mImageConfig.putInt("width", w);
        mImageConfig.putInt("height", h);
        mImageConfig.putInt("maxFiles", maxFiles);
        mImageConfig.putBoolean("cropping", false);
        mImageConfig.putString("cropperTintColor", "#9c4db7");
        mImageConfig.putBoolean("multiple", true);
        mImageConfig.putBoolean("freeCrop", true);
        multiple = true;
    }

    /**
     * Adjusts the current map in place and returns this for chaining; it does nothing when no init
     * method has run.
     */
    public WrapImagePicker setFreeStyleCropEnabled(boolean enabled) {
        if (mImageConfig != null) {
            mImageConfig.putBoolean("freeStyleCropEnabled", enabled);
        }
        return this;
    }

    /**
     * Like setFreeStyleCropEnabled, ignored while no config exists.
     */
    public WrapImagePicker setPreview(boolean showPreview) {
        if (mImageConfig != null) {
            mImageConfig.putBoolean("preview", showPreview);
        }
        return this;
    }

    /**
     * Uploads one file whose outcome goes either to the plain observer or, when none is bound,
     * into the conversation message held by wrapper. The token comes from scopeFunc; name goes
     * with the current user id to each database insert.
     */
    public void startUpLoad(Function<String, String> scopeFunc, String path, String scopeSource, String name, ConversationMsgWrapper wrapper) {
        if (!TextUtils.isEmpty(path)) {
            String realPath = path.contains("file://") ? path.replace("file://", "") : "";
            if (TextUtils.isEmpty(realPath)) {
                return;
            }
            // Clears a cancel left from an earlier upload before this one can read the flag.
            mUploadCancel = false;
            // The original path, scheme included, is the key, so destroy and the observer both see
            // the same string the caller passed.
            mUploadPaths.put(path, -1L);
            Handler handler = UIActuator.mainHandler;
            if (mObserver != null) {
                mObserver.onUploadStart(path);
            }
            PLog.debug("UploadOptions", "--percent--loadStart");
            // The token and upload results arrive on threads this class does not choose, so each
            // is re-posted to the main handler; observers and database writes therefore run there.
            ApiManager.getImageTokenByFunction(scopeFunc, (ApiResult<UpLoadTokenResult>) (e, result) -> handler.post(() -> {
                // A token failure passes the caller's exception straight on and stops tracking the
                // path, so destroy will not report it again.
                if (e != null) {
                    if (mObserver != null) {
                        mObserver.onUploadError(path, e);
                    }
                    mUploadPaths.remove(path);
                    return;
                }
                PLog.debug("UploadOptions", "--percent--UpLoadToken");
                // The cancel signal passed with the options reads mUploadCancel, so cancelUpload
                // can stop this transfer while it runs.
                QiNiuManager.UpLoadImage(realPath, null, result.token, (upKey, info, response) -> {
                    PLog.debug("UploadOptions", "--percent--OK");
                    handler.post(() -> {
                        // The path is untracked before any reporting, so a destroy that runs later
                        // will not fail it a second time.
                        mUploadPaths.remove(path);
                        // After destroy clears the observer, an upload that has a wrapper still
                        // records its result in the database, while one without a wrapper is
                        // dropped.
                        if (mObserver == null && wrapper == null) {
                            return;
                        }
                        // On success the response fields "url" and "key" are read with optString,
                        // so a missing field gives an empty string, not an exception.
                        if (info.isOK()) {
                            String url = response.optString("url");
                            String key = response.optString("key");
                            if (mObserver != null) {
                                mObserver.onUploadSuccess(path, key, url);
                                return;
                            }
                            // no observer: store the uploaded file in the conversation message
                            ConversationMsg.File file = wrapper.message.cov_data.data.file;
                            // The uploaded key and url are written into the message's file entry
                            // before the message is saved.
                            file.oId = key;
                            file.url = url;
                            ConversationMsgDBHelper.invoke(helper -> helper.insert(GlobalUserState.getGlobalState().getUserId(), name, wrapper.message, 4));
                            return;
                        }
                        if (mObserver != null) {
                            mObserver.onUploadError(path, new NetWorkException());
                            return;
                        }
                        // Failure without an observer marks the wrapper's file and send status and
                        // saves the message, so the conversation can show the failed item.
                        wrapper.setFileStatus(1);
                        wrapper.setSendStatus(2);
                        ConversationMsgDBHelper.invoke(helper -> helper.insert(GlobalUserState.getGlobalState().getUserId(), name, wrapper.message, 16));
                    });
                }, new UploadOptions(null, null, false, (upKey, percent) -> {
                    PLog.info(TAG, "key--" + upKey + "--percent--" + percent);
                    handler.post(() -> {
                        if (mObserver != null) {
                            mObserver.onUploadProgress(path, percent);
                        }
                    });
                }, () -> mUploadCancel));
            }));
        }
    }

    /**
     * Simpler upload that reports only to the plain observer and does not add to mUploadPaths, so
     * destroy never reports it. scope is passed to the token request.
     */
    public void startUpLoad(String scope, String filePath, Handler handler) {
        if (!TextUtils.isEmpty(filePath)) {
            String path = filePath.contains("file://") ? filePath.replace("file://", "") : "";
            if (TextUtils.isEmpty(path)) {
                return;
            }
            mUploadCancel = false;
            // A null handler means events are posted to the main handler.
            Handler postHandler = handler == null ? UIActuator.mainHandler : handler;
            if (mObserver != null) {
                mObserver.onUploadStart(filePath);
            }
            // Same order as the wrapper overload: token, then upload, each re-posted to
            // postHandler so observer calls run on that handler's thread.
            ApiManager.getImageToken((ApiResult<UpLoadTokenResult>) (e, result) -> postHandler.post(() -> {
                if (e != null) {
                    if (mObserver != null) {
                        mObserver.onUploadError(filePath, e);
                    }
                    return;
                }
                // A non-OK upload is reported as a new NetWorkException, not as the uploader's own
                // error detail.
                QiNiuManager.UpLoadImage(path, null, result.token, (upKey, info, response) -> postHandler.post(() -> {
                    if (info.isOK()) {
                        String url = response.optString("url");
                        String key = response.optString("key");
                        if (mObserver != null) {
                            mObserver.onUploadSuccess(filePath, key, url);
                        }
                    } else if (mObserver != null) {
                        mObserver.onUploadError(filePath, new NetWorkException());
                    }
                }), new UploadOptions(null, null, false, (upKey, percent) -> {
                    PLog.info(TAG, "key--" + upKey + "--percent--" + percent);
                    postHandler.post(() -> {
                        if (mObserver != null) {
                            mObserver.onUploadProgress(filePath, percent);
                        }
                    });
                }, () -> mUploadCancel));
            }), scope);
        }
    }


    /**
     * Same flow as the three-argument overload, but every event goes to the message observer with
     * message_id echoed back; the plain observer is not called.
     */
    public void startUpLoad(String scope, String filePath, Handler handler, long message_id) {
        if (!TextUtils.isEmpty(filePath)) {
            String path = filePath.contains("file://") ? filePath.replace("file://", "") : "";
            if (TextUtils.isEmpty(path)) {
                return;
            }
            mUploadCancel = false;
            Handler postHandler = handler == null ? UIActuator.mainHandler : handler;
            if (mMessageObserver != null) {
                mMessageObserver.onUploadStart(filePath, message_id);
            }
            ApiManager.getImageToken((ApiResult<UpLoadTokenResult>) (e, result) -> postHandler.post(() -> {
                if (e != null) {
                    if (mMessageObserver != null) {
                        mMessageObserver.onUploadError(filePath, e, message_id);
                    }
                    return;
                }
                QiNiuManager.UpLoadImage(path, null, result.token, (upKey, info, response) -> postHandler.post(() -> {
                    if (info.isOK()) {
                        String url = response.optString("url");
                        String key = response.optString("key");
                        if (mMessageObserver != null) {
                            mMessageObserver.onUploadSuccess(filePath, key, url, message_id);
                        }
                    } else if (mMessageObserver != null) {
                        mMessageObserver.onUploadError(filePath, new NetWorkException(), message_id);
                    }
                }), new UploadOptions(null, null, false, (upKey, percent) -> {
                    PLog.info(TAG, "key--" + upKey + "--percent--" + percent);
                    postHandler.post(() -> {
                        if (mMessageObserver != null) {
                            mMessageObserver.onUploadProgress(filePath, percent, message_id);
                        }
                    });
                }, () -> mUploadCancel));
            }), scope);
        }
    }

    /**
     * Affects every upload still running, since they all read the same flag.
     */
    public void cancelUpload() {
        mUploadCancel = true;
    }

    /**
     * Order matters: tracked paths are failed while mObserver is still set, and only then are both
     * observers cleared. The message observer receives no errors here.
     */
    @Override
    public void destroy() {
        if (mPickDialog != null) {
            if (mPickDialog.isShowing()) {
                mPickDialog.dismiss();
            }
            mPickDialog = null;
        }
        if (!mUploadPaths.isEmpty()) {
            if (mObserver != null) {
                for (String path : mUploadPaths.keySet()) {
                    mObserver.onUploadError(path, new NetWorkException());
                }
            }
            mUploadPaths.clear();
        }
        // Callbacks posted after this point find null observers and skip notification.
        mObserver = null;
        mMessageObserver = null;
    }

    /**
     * Shows a two-item sheet for camera or gallery. Exceptions while building or showing it are
     * printed and not rethrown.
     */
    public void startPick(Activity activity) {
        try {
            if (null == mPickDialog) {
                ActionSheetDialog dialog = new ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(MessageUtils.getString(R.string.string_image_pick_from_camera), ActionSheetDialog.SheetItemColor.Blue, which -> {
                    try {
                        cameraPicker(activity);
                        // A camera capture resolves as a single map. The flag is set only after
                        // cameraPicker returns, so a thrown exception leaves it unchanged.
                        isMultiple = false;
                    } catch (Exception e) {
                        // cameraPicker throws when no image config is set
                    }
                }).addSheetItem(MessageUtils.getString(R.string.string_image_pick_from_phone), ActionSheetDialog.SheetItemColor.Blue, which -> {
                    try {
                        // Set before opening so resolve expects an array exactly when this config
                        // allows multi-select.
                        isMultiple = multiple;
                        filesPicker(activity);
                    } catch (Exception e) {
                        // filesPicker throws when no image config is set
                    }
                });
                mPickDialog = dialog;
            }
            // Guards against a second show when startPick is called while the sheet is already
            // visible.
            if (!mPickDialog.isShowing()) {
                mPickDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pushes the current config to the module first so cropping uses the latest size and options;
     * nothing happens when the module is absent.
     */
    public void startCropping(Activity activity, Uri uri) {
        if (MainApplication.instance.getPickerModule2() != null) {
            MainApplication.instance.getPickerModule2().setConfiguration(mImageConfig);
            MainApplication.instance.getPickerModule2().startCropping(activity, uri);
        }
    }

    /**
     * Passes this object as the Promise, so the pick comes back through resolve or reject.
     */
    public void filesPicker(Activity activity) {
        if (mImageConfig == null) {
            throw new IllegalStateException("You should call initImageConfig before camera Picker");
        }
        if (MainApplication.instance.getPickerModule2() != null) {
            // The entry point follows the multiple field, not the "multiple" key in the map.
            if (multiple) {
                MainApplication.instance.getPickerModule2().openPickerSWithActivity(mImageConfig, this, activity);
            } else {
                MainApplication.instance.getPickerModule2().openPickerWithActivity(mImageConfig, this, activity);
            }
        }
    }

    /**
     * Requires an init call first, like filesPicker; a camera result is always handled as a single
     * map by resolve.
     */
    public void cameraPicker(Activity activity) {
        if (mImageConfig == null) {
            throw new IllegalStateException("You should call initImageConfig before camera Picker");
        }
        if (MainApplication.instance.getPickerModule2() != null) {
            MainApplication.instance.getPickerModule2().openCameraWithActivity(mImageConfig, this, activity);
        }
    }

    /**
     * The host activity can forward every result here; only this wrapper's four codes reach the
     * picker module.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_PICKER_REQUEST || requestCode == IMAGE_PICKER_REQUEST || requestCode == CANCEL_PICKER_REQUEST || requestCode == PREVIEW_PICKER_REQUEST) {
            if (MainApplication.instance.getPickerModule2() != null) {
                MainApplication.instance.getPickerModule2().onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Delivers each picked path to one observer, with the plain observer taking priority.
     */
    @Override
    public void resolve(@Nullable Object value) {
        // For example, an array of three maps gives three onPicked calls; the message observer
        // gets indices 0, 1 and 2 as its int argument.
        if (isMultiple) {
            WritableArray imgArray = (WritableArray) value;
            for (int i = 0; i < imgArray.size(); i++) {
                if (mObserver != null) {
                    mObserver.onPicked(imgArray.getMap(i).getString("path"));
                } else if (mMessageObserver != null) {
                    mMessageObserver.onPicked(imgArray.getMap(i).getString("path"), i);
                }
            }
        } else {
            // A single pick is read as one map with a "path" entry, and the message observer
            // receives 0 as the index.
            String path = ((ReadableMap) value).getString("path");
            if (mObserver != null) {
                mObserver.onPicked(path);
            } else if (mMessageObserver != null) {
                mMessageObserver.onPicked(path, 0);
            }
        }
    }

    @Override
    public void reject(String message) {

    }

    /**
     * The no-image-data code only shows the unsupported toast and does not notify observers. Any
     * other code shows the error toast unless in video mode, then calls onFail on one observer.
     */
    @Override
    public void reject(String code, String message) {
        // Compared with TextUtils.equals, so a null code falls through to the generic failure
        // branch.
        if (TextUtils.equals(code, "E_NO_IMAGE_DATA_FOUND")) {
            ToastToolKit.showToast(R.string.str_fm_select_picture_failed_unsupport);
        } else {
            if (!isVideo) {
                ToastToolKit.showToast(R.string.str_fm_select_picture_failed_error);
            }
            // Only one observer is told, the plain one first, matching resolve.
            if (mObserver != null) {
                mObserver.onFail();
            } else if (mMessageObserver != null) {
                mMessageObserver.onFail();
            }
        }
    }

    /**
     * Same code-based handling as the message-based overload; the throwable is not inspected.
     */
    @Override
    public void reject(String code, Throwable throwable) {
        if (TextUtils.equals(code, "E_NO_IMAGE_DATA_FOUND")) {
            ToastToolKit.showToast(R.string.str_fm_select_picture_failed_unsupport);
        } else {
            if (!isVideo) {
                ToastToolKit.showToast(R.string.str_fm_select_picture_failed_error);
            }
            if (mObserver != null) {
                mObserver.onFail();
            } else if (mMessageObserver != null) {
                mMessageObserver.onFail();
            }
        }
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        if (TextUtils.equals(code, "E_NO_IMAGE_DATA_FOUND")) {
            ToastToolKit.showToast(R.string.str_fm_select_picture_failed_unsupport);
        } else {
            if (!isVideo) {
                ToastToolKit.showToast(R.string.str_fm_select_picture_failed_error);
            }
            if (mObserver != null) {
                mObserver.onFail();
            } else if (mMessageObserver != null) {
                mMessageObserver.onFail();
            }
        }
    }

    /**
     * Same handling again; userInfo is not read.
     */
    @Override
    public void reject(String code, @Nonnull WritableMap userInfo) {
        if (TextUtils.equals(code, "E_NO_IMAGE_DATA_FOUND")) {
            ToastToolKit.showToast(R.string.str_fm_select_picture_failed_unsupport);
        } else {
            if (!isVideo) {
                ToastToolKit.showToast(R.string.str_fm_select_picture_failed_error);
            }
            if (mObserver != null) {
                mObserver.onFail();
            } else if (mMessageObserver != null) {
                mMessageObserver.onFail();
            }
        }
    }

    @Override
    public void reject(String code, Throwable throwable, WritableMap userInfo) {
        if (TextUtils.equals(code, "E_NO_IMAGE_DATA_FOUND")) {
            ToastToolKit.showToast(R.string.str_fm_select_picture_failed_unsupport);
        } else {
            if (!isVideo) {
                ToastToolKit.showToast(R.string.str_fm_select_picture_failed_error);
            }
            if (mObserver != null) {
                mObserver.onFail();
            } else if (mMessageObserver != null) {
                mMessageObserver.onFail();
            }
        }
    }

    @Override
    public void reject(String code, String message, @Nonnull WritableMap userInfo) {
        if (TextUtils.equals(code, "E_NO_IMAGE_DATA_FOUND")) {
            ToastToolKit.showToast(R.string.str_fm_select_picture_failed_unsupport);
        } else {
            if (!isVideo) {
                ToastToolKit.showToast(R.string.str_fm_select_picture_failed_error);
            }
            if (mObserver != null) {
                mObserver.onFail();
            } else if (mMessageObserver != null) {
                mMessageObserver.onFail();
            }
        }
    }

    @Override
    public void reject(Throwable reason) {

    }

    @Override
    public void reject(Throwable reason, WritableMap userInfo) {

    }

    /**
     * The four-argument form follows the same rule: the no-image-data code gets only the
     * unsupported toast, and every other code reaches onFail.
     */
    @Override
    public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
        if (TextUtils.equals(code, "E_NO_IMAGE_DATA_FOUND")) {
            ToastToolKit.showToast(R.string.str_fm_select_picture_failed_unsupport);
        } else {
            if (!isVideo) {
                ToastToolKit.showToast(R.string.str_fm_select_picture_failed_error);
            }
            if (mObserver != null) {
                mObserver.onFail();
            } else if (mMessageObserver != null) {
                mMessageObserver.onFail();
            }
        }
    }
}
