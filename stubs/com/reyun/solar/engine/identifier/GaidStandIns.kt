// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): its advertising-id (GAID) readers, with the shrunk names of the steps that the app's
// dispatchers run (unnamed/CallbackDispatcher6, DispatchCallable, DispatchRunnable12). No Play
// services are here to read an advertising id from, so a read gives nothing and a listener is told
// that the id could not be had. This file lies outside a gaid/ folder because the left-out pattern
// of the tree's partial copy (com/reyun/solar/engine/identifier/gaid/**) would leave it out too.
package com.reyun.solar.engine.identifier.gaid

import android.content.Context

/** The answer to a request for the advertising id. */
interface OnGetGaidListener {
    fun onGetFailed(errMsg: String?)
}

class GaidManager {
    companion object {
        /** The GAID timer named timerName has run out; no read is waiting on it here. */
        @JvmStatic
        fun a(manager: GaidManager?, timerName: String?) {
        }
    }
}

class GaidAdvertUtil {
    companion object {
        /** Reads the advertising-id info through the advertising-id client: there is none here. */
        @JvmStatic
        fun a(util: GaidAdvertUtil?, context: Context?): Any? = null

        @JvmStatic
        fun b(util: GaidAdvertUtil?, listener: OnGetGaidListener?) {
            listener?.onGetFailed("no advertising id client")
        }
    }
}

class GaidGmsUtil {
    companion object {
        @JvmStatic
        fun a(util: GaidGmsUtil?, listener: OnGetGaidListener?) {
            listener?.onGetFailed("no Google Play services")
        }
    }
}
