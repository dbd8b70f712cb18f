/*
 * Dismisses the settings fragment's loading dialog once an upload ends.
 */
package cybemex.project.chat.fragment

fun finishUploadLoading(fragment: SettingSubjectFragment) {
    SettingSubjectFragment.dismissLoading(fragment)
}
