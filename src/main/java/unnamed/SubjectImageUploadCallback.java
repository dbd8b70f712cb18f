/*
 * Receives a Qiniu upload completion for the subject settings fragment. It posts the ResponseInfo,
 * dispatch code 7 and the response JSON back to that fragment as a DispatchRunnable13, so the
 * result is handled through the fragment's post.
 */
package unnamed;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;

import cybemex.project.chat.fragment.SettingSubjectFragment;
import cybemex.project.common.tool.WrapImagePicker;

import org.json.JSONObject;

public final class SubjectImageUploadCallback implements UpCompletionHandler, UpCancellationSignal {
    public final SettingSubjectFragment fragment;

    public SubjectImageUploadCallback(WrapImagePicker.ImagePickerObserver imagePickerCallback, SettingSubjectFragment settingSubjectFragment) {
        this.fragment = settingSubjectFragment;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        this.fragment.post(new DispatchRunnable13(info, 7, response, this.fragment));
    }

    @Override
    public boolean isCancelled() {
        // Returns false, so this signal never cancels the upload.
        return false;
    }

    public SubjectImageUploadCallback(SettingSubjectFragment settingSubjectFragment) {
        this.fragment = settingSubjectFragment;
    }
}
