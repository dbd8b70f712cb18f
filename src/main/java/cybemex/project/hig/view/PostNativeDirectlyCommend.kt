/*
 * Opens the personal info screen for the given id, passing true.
 */
package cybemex.project.hig.view

import cybemex.project.common.activity.PersonalInfoActivity

internal fun HIGView.postNativeDirectlyCommend(id: String) {
    PersonalInfoActivity.Launch(mRoomRootView.context, id, true)
}
