package com.norvenex.router

import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

/**
 * Looks module services up by path ("/group/name") in the route tables of
 * com.alibaba.android.arouter.routes: each module's root table names its group tables, a group
 * table names the class behind each path. A provider is created once and then handed out again.
 * Returns null for a path that no loaded table registers.
 */
class MyRouter private constructor() {

    companion object {
        private const val ROUTES_PACKAGE = "com.alibaba.android.arouter.routes"

        /** The module root tables, as ARouter names them: ARouter$$Root$$<module>. */
        private val MODULES = arrayOf(
            "app", "Couple", "Family", "fireFox", "Minigame", "NorleVik", "RecordPPT", "Redpacket",
            "Relationship", "room_robsing", "Werewolf"
        )

        private val router: MyRouter by lazy { MyRouter() }

        @JvmStatic
        fun getInstance(): MyRouter? = router
    }

    private val groupIndex = HashMap<String, Class<out IRouteGroup>>()
    private val routes = HashMap<String, RouteMeta>()
    private val providers = HashMap<Class<*>, IProvider>()

    init {
        for (module in MODULES) {
            try {
                val root = Class.forName("$ROUTES_PACKAGE.ARouter\$\$Root\$\$$module")
                    .getConstructor().newInstance() as IRouteRoot
                root.loadInto(groupIndex)
            } catch (e: ClassNotFoundException) {
                // That module is not part of this build.
            }
        }
    }

    @Synchronized
    fun getProvider(path: String): IProvider? {
        val meta = findRoute(path) ?: return null
        val destination = meta.destination
        if (!IProvider::class.java.isAssignableFrom(destination)) {
            return null
        }
        return providers.getOrPut(destination) {
            destination.getConstructor().newInstance() as IProvider
        }
    }

    private fun findRoute(path: String): RouteMeta? {
        routes[path]?.let { return it }
        val group = path.substringAfter('/').substringBefore('/')
        val groupClass = groupIndex.remove(group) ?: return null
        groupClass.getConstructor().newInstance().loadInto(routes)
        return routes[path]
    }
}
