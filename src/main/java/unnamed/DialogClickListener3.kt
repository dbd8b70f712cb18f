/*
 * Handles a dialog button click by the integer type: 0 and 2 call proceed on the held
 * SslErrorHandler, 1 and 3 call cancel on it, and any other value logs out through the held
 * LoginManager. The held object is cast to the type its branch expects, so each type must be
 * paired with a matching object; a null handler makes the first four branches do nothing.
 */
package unnamed

import android.content.DialogInterface
import android.webkit.SslErrorHandler
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton

class DialogClickListener3(val any: Any?,val type: Int) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if(type == 0) {
            (any as SslErrorHandler?)?.proceed()
        } else if(type == 1) {
            (any as SslErrorHandler?)?.cancel()
        } else  if(type == 2) {
            (any as SslErrorHandler?)?.proceed()
        } else if(type == 3) {
            (any as SslErrorHandler?)?.cancel()
        } else {
            // LoginButton.LoginClickListener is protected, so its class is looked up by name.
            val shielded = Class.forName("com.facebook.login.widget.LoginButton\$LoginClickListener")
            // When CrashShieldHandler reports the listener class as crashing, the logout is
            // skipped entirely.
            if (!CrashShieldHandler.isObjectCrashing(shielded)) {
                // Any throwable, including a failed cast, is passed to CrashShieldHandler.handleThrowable
                // instead of propagating.
                try {
                    (any as LoginManager).logOut()
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, shielded)
                }
            }
        }
    }
}
