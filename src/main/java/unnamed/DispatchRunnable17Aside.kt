package unnamed

import cybemex.norlevik.bean.FlightUserInfo
import cybemex.norlevik.dialog.FlightUserDialog
import cybemex.project.fmroom.dialog.FMNoticeDialog

/**
 * Cases 2 and 25 of DispatchRunnable17, moved aside unchanged: no caller constructs these kinds
 * (callers pass 1, 3, 4, 8-19, 21, 22 and 26), and they call result handlers of FMNoticeDialog (2)
 * and FlightUserDialog (25) that exist nowhere in the program.
 */
object DispatchRunnable17Aside {
    fun case2(kind: Int, first: Any?, second: Any?, third: Any?) {
        when (kind) {
            2 -> {
                FMNoticeDialog.handleNoticeResult(first as Exception?, second as String, third as FMNoticeDialog)
            }

        }
    }

    fun case25(kind: Int, first: Any?, second: Any?, third: Any?) {
        when (kind) {
            25 -> {
                FlightUserDialog.handleUserInfoResult(
                    first as Exception?,
                    second as FlightUserDialog,
                    third as FlightUserInfo?
                )
            }

        }
    }
}
