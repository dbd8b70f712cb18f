/*
 * Caches the friend tag configuration in memory and loads it on first demand. getTagConfig answers
 * from the cache, or starts a request and returns null; onTagsLoaded fills the cache on success.
 */
package cybemex.project.chat.utils

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import cybemex.project.chat.bean.FriendGetTagsBean
import cybemex.project.common.manager.ApiManager

import unnamed.MultiCallback

object FriendGetTagsManager {

    private var friendGetTags: FriendGetTagsBean? = null

    /**
     * Looks the tag up in tagMap, takes tag_type of the list's first entry and uses it as the key
     * into tagConfig; any missing step yields null.
     */
    fun getTagConfig(tag: String?): FriendGetTagsBean.TagConfigBean? {
        var friendGetTagsStyle = friendGetTags
        if (friendGetTagsStyle != null) {
            val data = friendGetTagsStyle.tagMap?.get(tag)
            val tagType = data?.get(0)?.tag_type ?: ""
            return friendGetTags?.tagConfig?.get(tagType)
        } else {
            getFriendGetTags()
            return null
        }
    }

    fun getFriendGetTags() {
        if (friendGetTags == null) {
            // Any MultiCallback kind it does not list answers through onTagsLoaded below.
            ApiManager.getFriendTags(MultiCallback(this, 0))
        }
    }

    @JvmStatic
    fun onTagsLoaded(manager: FriendGetTagsManager, result: FriendGetTagsBean?, e: Exception?) {
        // On error nothing is stored, so the cache stays null and the next call requests again;
        // the write happens on the main thread.
        if (e == null) {
            MainScope().launch {
                manager.friendGetTags = result
            }
        }
    }

}
