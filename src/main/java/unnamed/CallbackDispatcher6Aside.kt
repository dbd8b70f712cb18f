package unnamed

import com.bumptech.glide.Glide
import com.reyun.solar.engine.identifier.gaid.GaidManager
import com.reyun.solar.engine.identifier.ipv6.IPV6Manager
import com.reyun.solar.engine.referrer.InstallReferrerManager
import com.bumptech.glide.util.GlideSuppliers

/**
 * The GlideSuppliers.GlideSupplier and SolarEngineTimer.TimerListener parts of CallbackDispatcher6,
 * moved aside with those interfaces cut from the class header: nothing in the program hands a
 * CallbackDispatcher6 to Glide as a supplier or to the SolarEngine timer, and nothing constructs
 * kinds 1 and 19. get() calls Glide's shrunk Glide.a, which the served library does not expose;
 * onTimer calls the SolarEngine internals GaidManager.a (a partial copy of the SDK, left out),
 * IPV6Manager.a and InstallReferrerManager.a.
 */
object CallbackDispatcher6Aside {
    lateinit var target: Any
    var kind: Int? = null

    /** Was an override of CallbackDispatcher6 : GlideSuppliers.GlideSupplier<Any>. */
    fun get(): Any {
        return Glide.a(this.target as Glide)
    }

    /** Was an override of CallbackDispatcher6 : SolarEngineTimer.TimerListener. */
    /**
     * Kind 1 goes to GaidManager and 19 to IPV6Manager. Any other kind goes to
     * InstallReferrerManager.
     */
    fun onTimer(timerName: String?) {
        when (kind) {
            1 -> {
                GaidManager.a(
                    this.target as GaidManager,
                    timerName
                )
                return
            }

            19 -> {
                IPV6Manager.a(
                    this.target as IPV6Manager,
                    timerName
                )
                return
            }

            else -> {
                InstallReferrerManager.a(
                    this.target as InstallReferrerManager,
                    timerName
                )
                return
            }
        }
    }
}
