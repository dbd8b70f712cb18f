package com.badlogic.gdx

/**
 * The skins each pet wears: pet id -> (skin slot -> image path). A pet's slots are cancelled
 * together before its new set is activated one slot at a time.
 */
object SkinHelper {

    val currentSkinMap = HashMap<String?, HashMap<String, String?>>()

    @JvmStatic
    fun activeSkin(petId: String?, key: String, imagePath: String?) {
        currentSkinMap.getOrPut(petId) { HashMap() }[key] = imagePath
    }

    @JvmStatic
    fun cancelSkin(petId: String?) {
        currentSkinMap.remove(petId)
    }
}
