/*
 * An enum singleton that fetches the gift wall config through ApiManager and caches it.
 * getGiftWallConfigs(callBack) returns the cached copy at once. On first use it fetches instead,
 * then on the UI thread stores the result, copies each level's resources from the info map onto
 * the level list entries, and calls back. showSortAll and the level lookup read only the cache, so
 * they return false or null slots until a fetch has stored a config. The companion offers the same
 * calls statically, plus the store-and-fill steps as separate functions.
 */
package cybemex.project.common.exhibition.gift.wall

import com.garteria.UIActuator
import com.mirezo.action.Action

import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.manager.ApiManager

enum class GiftWallConfigManager {
    INSTANCE;

    private var config: GiftWallConfig? = null

    fun getGiftWallConfigs(callBack: Action<in GiftWallConfig?>) {
        val config1 = config
        // Calls made before the first response each start their own fetch, because config is set
        // only on the UI thread once a response arrives. A null result is stored as null, so the
        // next call fetches again.
        if (config1 == null) {
            ApiManager.getGiftMapConfig { e: Exception?, data: Any? ->
                val result = data as GiftWallConfig?
                UIActuator.post {
                    this.config = result
                    // copy the level resources onto each level entry
                    result?.level_cfg?.let { levelCfg ->
                        levelCfg.list?.forEach { item ->
                            item.bg = levelCfg.info?.get(item.type)?.bg
                            item.icon = levelCfg.info?.get(item.type)?.icon
                            item.level = levelCfg.info?.get(item.type)?.level
                            item.level_small = levelCfg.info?.get(item.type)?.level_small
                            item.name = levelCfg.info?.get(item.type)?.name
                            item.name_t = levelCfg.info?.get(item.type)?.name_t
                        }
                    }

                    // After a fetch the callback runs on the UI thread; from the cache it runs on
                    // the caller's thread.
                    callBack.func(this.config)
                }
            }
        } else {
            callBack.func(config1)
        }
    }

    fun showSortAll(): Boolean {
        return config?.tag_show_all ?: false
    }

    /**
     * Scans the level list from the end for the first level whose score collectCount reaches. Slot
     * 0 gets that level and slot 1 gets the entry after it. With scores [0, 10, 50] and a count of
     * 20, index 2 fails (20 < 50), index 1 matches, and the result is [level 10, level 50]. A
     * count of 60 gives [level 50, null]. If no score is reached, both slots stay null.
     */
    fun getGiftWallConfigs(collectCount: Int): ArrayList<GiftWallConfig.LevelConfig?> {

        var result = ArrayList<GiftWallConfig.LevelConfig?>()
        // Two null slots are always returned, so callers can index 0 and 1 without a size check.
        result.add(null)
        result.add(null)

        var list = config?.level_cfg?.list

        var size = list?.size

        if (list != null && size != null) {
            for (index in size - 1 downTo 0) {
                if (collectCount < list.get(index).score) {
                    // At index 0 this break only ends the loop, which would have ended anyway.
                    if (index - 1 < 0) {
                        break
                    }

                } else {
                    result[0] = list.get(index)

                    // Slot 1 stays null when the reached level is the last entry.
                    if (index < list.size - 1) {
                        result[1] = list.get(index + 1)

                    }
                    break
                }
            }
        }

        return result
    }

    /**
     * The static forms the callers use; each goes to INSTANCE, or is one step of
     * getGiftWallConfigs(callBack) as the dispatchers run it.
     */
    companion object {
        fun showSortAll(): Boolean = INSTANCE.showSortAll()

        fun getGiftWallConfigs(collectCount: Int): ArrayList<GiftWallConfig.LevelConfig?> = INSTANCE.getGiftWallConfigs(collectCount)

        fun getGiftWallConfigs(callBack: Action<in GiftWallConfig?>) = INSTANCE.getGiftWallConfigs(callBack)

        /** The fetched config arrives: it is posted to the UI thread and applied there. */
        fun postConfigLoaded(manager: GiftWallConfigManager, action: Action<Any?>, result: GiftWallConfig?, e: Exception?) {
            UIActuator.post { applyLevelConfigs(manager, result, action) }
        }

        /** Caches the config, copies the level resources onto each level entry and hands it on. */
        fun applyLevelConfigs(manager: GiftWallConfigManager, result: GiftWallConfig?, action: Action<Any?>) {
            manager.config = result
            result?.level_cfg?.let { levelCfg ->
                levelCfg.list?.forEach { item ->
                    item.bg = levelCfg.info?.get(item.type)?.bg
                    item.icon = levelCfg.info?.get(item.type)?.icon
                    item.level = levelCfg.info?.get(item.type)?.level
                    item.level_small = levelCfg.info?.get(item.type)?.level_small
                    item.name = levelCfg.info?.get(item.type)?.name
                    item.name_t = levelCfg.info?.get(item.type)?.name_t
                }
            }
            action.func(manager.config)
        }
    }
}
