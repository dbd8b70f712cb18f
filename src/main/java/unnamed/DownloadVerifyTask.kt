/*
 * A single Runnable that does one of two jobs, chosen by the private mode that each public
 * constructor sets. Mode 0 logs and acts on the result of a package MD5 comparison, and mode 1
 * delivers a finished image request to a ProfilePictureView. The primary constructor is private,
 * so a task carries either the download fields or the image fields, with the others left null or
 * false. In mode 0 a match either marks the download completed or hands the file on, and a
 * mismatch logs both checksums and passes -10200 with "package flaw" to the task.
 */
package unnamed

import android.graphics.Bitmap
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.widget.ProfilePictureView
import Sudcontinue.Sudnew_2
import Sudcontinue.Sudtry_2
import Suddo.Sudint_2
import java.io.File
import tech.sud.gip.core.PkgDownloadStatus
import tech.sud.gip.logger.SudLogger
import tech.sud.logger.LogUtils

class DownloadVerifyTask private constructor(
    private val mode: Int,
    private val taskHolder: Sudnew_2?,
    private val file: File?,
    private val checkMd5: String?,
    private val isMatch: Boolean,
    private val fileMd5: String?,
    private val request: ImageRequest?,
    private val error: Exception?,
    private val isCachedRedirect: Boolean,
    private val bitmap: Bitmap?,
    private val callback: ImageRequestCallback?
) : Runnable {

    /**
     * Mode 0 constructor: taskHolder is non-null here, which the !! in run relies on.
     */
    constructor(taskHolder: Sudnew_2, file: File?, checkMd5: String?, isMatch: Boolean, fileMd5: String?) :
            this(0, taskHolder, file, checkMd5, isMatch, fileMd5, null, null, false, null, null)

    /**
     * Mode 1 constructor: request and callback are non-null here, which the !! calls in run rely
     * on.
     */
    constructor(request: ImageRequest, error: Exception?, isCachedRedirect: Boolean, bitmap: Bitmap?, callback: ImageRequestCallback) :
            this(1, null, null, null, false, null, request, error, isCachedRedirect, bitmap, callback)

    override fun run() {
        when (mode) {
            0 -> {
                taskHolder!!.a.let { task ->
                    val path = file?.absolutePath ?: ""
                    val builder = Sudint_2.a("checkMd5 onCompleted mdId:")
                    val mgId = task.b
                    builder.append(mgId)
                    builder.append("  path:")
                    builder.append(path)
                    MessageFormatUtil.appendFourStrings(builder, "  checkMd5:", checkMd5, "  fileMd5:", fileMd5)
                    LogUtils.file("SudDownloadTask", builder.append("  isMatch:").append(isMatch).toString())
                    // isMatch is supplied by the caller; this runnable only logs it and acts on
                    // it.
                    if (isMatch) {
                        Sudpackage.Sudint_2.a(Sudint_2.a("checkMd5 match:").append(task.h).append("  :mgId:"), mgId, "SudDownloadTask")
                        SudLogger.d(Sudtry_2.u, Sudint_2.a("checkMd5 match:").append(task.h).append("  :mgId:").append(mgId).toString())

                        task.i
                            .let {
                                // When task.i is null, the completed status is set right here.
                                // Otherwise the file goes to task.i along with a
                                // Sudcontinue.Sudint_2 that wraps the holder and the path.
                                if (it == null) {
                                    task.h(PkgDownloadStatus.PKG_DOWNLOAD_COMPLETED)
                                    Sudtry_2.e(task, path, null)
                                } else {
                                    it.a(file, task.p, task.g.g, Sudcontinue.Sudint_2(taskHolder, path))
                                }
                            }
                    } else {
                        LogUtils.file("SudDownloadTask", MessageFormatUtil.appendFourStringsToString(Sudint_2.a("checkMd5 error:").append(task.h).append("  :mgId:").append(mgId), "  checkMd5:", checkMd5, "  fileMd5:", fileMd5))
                        SudLogger.d(Sudtry_2.u, MessageFormatUtil.appendFourStringsToString(Sudint_2.a("checkMd5 error:").append(task.h).append("  :mgId:").append(mgId), "  checkMd5:", checkMd5, "  fileMd5:", fileMd5))

                        Sudpackage.Sudnew_2.a(path)
                        // On a mismatch the completed status is set before the -10200 code is
                        // passed on.
                        task.h(PkgDownloadStatus.PKG_DOWNLOAD_COMPLETED)
                        task.c(-10200, "package flaw")
                    }
                }
            }
            else -> {
                // Rebuilds the response from the stored fields. callback.target must be a
                // ProfilePictureView or the cast throws.
                val response = ImageResponse(request!!, error, isCachedRedirect, bitmap)
                ProfilePictureView.a(callback!!.target as ProfilePictureView, response)
            }
        }
    }
}
