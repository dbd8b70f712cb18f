/*
 * Shows a long toast through the application context and keeps it in a shared field, so each new
 * message cancels the toast before it instead of waiting behind it.
 */
package cybemex.project.hig.championships

import android.content.Context
import android.widget.Toast

object ToastLongUtil {
    @JvmField
    var lastToast: Toast? = null

    @JvmStatic
    fun showLongToast(context: Context?, message: String?) {
        context ?: return
        val appContext = context.applicationContext ?: return
        lastToast = if (lastToast == null) {
            Toast.makeText(appContext, message, Toast.LENGTH_LONG)
        } else {
            lastToast!!.cancel()
            Toast.makeText(appContext, message, Toast.LENGTH_LONG)
        }
        lastToast?.let {
            // A failing show is printed and swallowed, so the caller never sees the exception.
            try {
                it.show()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

}
