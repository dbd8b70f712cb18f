/*
 * Handles an image picked for the settings fragment: null or empty paths are dropped, and others
 * are posted through the fragment in a task.
 */
package cybemex.project.chat.fragment

import android.text.TextUtils

import cybemex.project.common.tool.WrapImagePicker

import unnamed.DispatchRunnable13

class SettingSubjectImagePickerObserver(private val fragment: SettingSubjectFragment) :
    WrapImagePicker.EmptyImagePickerObserver() {
    override fun onPicked(path: String?) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        fragment.post(DispatchRunnable13(path, 6, fragment, this))
    }
}
