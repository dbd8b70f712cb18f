/*
 * Applies the revisit-info result to the activity: on success it stores the body, copies its
 * revisit list into config and refreshes the button; otherwise it toasts the error message.
 */
package cybemex.project.voice.wedding.activity

import com.garteria.ToastToolKit

import cybemex.project.voice.wedding.ReweddingAppointmentRoomBean

internal fun onRevisitInfoLoaded(error: Exception?, activity: ReweddingBookActivity, body: ReweddingAppointmentRoomBean?) {
    if (error == null) {
        activity.appointment = body
        activity.config?.all_revisit_info = body?.all_revisit_info
        activity.refreshBookButton()
    } else {
        ToastToolKit.showSafe(error.message)
    }
}
