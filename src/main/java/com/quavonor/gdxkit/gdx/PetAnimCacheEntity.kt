/*
 * Plain holder of nullable path and key strings for one pet animation cache entry.
 */
package com.quavonor.gdxkit.gdx

class PetAnimCacheEntity {
    var skeletonPath: String? = null
    var atlasPath: String? = null
    var animKey: String? = null
    var texturePath: String? = null
    var cacheKey: String? = null
}
