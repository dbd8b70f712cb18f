/*
 * Builds relative paths for the song paging endpoint and defines numeric music type codes. Each
 * builder starts from a StringBuilder returned by a helper in LogStringUtils or MessageFormatUtil,
 * then appends the remaining values, ending with the current user's uid from GlobalUserState.
 */
package cybemex.project.music.musiccompany.api

import com.nornedex.GlobalUserState
import unnamed.LogStringUtils
import unnamed.MessageFormatUtil

class MusicApiConstants {

    companion object {

        /**
         * Each entry carries the integer code in type; TYPE_LIKE and TYPE_OTHER use the negative
         * codes -2 and -1.
         */
        enum class MusicType(val type: Int) {
            TYPE_COMPANY(1),
            TYPE_RESOURCE(2),
            TYPE_SHARE(3),
            TYPE_SQUARE(4),
            TYPE_ALBUM(5),
            TYPE_LIKE(-2),
            TYPE_OTHER(-1);
        }

        fun buildSearchPagingUrl(type: Int, page: Int, keyword: String): String {
            val buildString =
                LogStringUtils.buildStringWithInt(type, "/music/song/paging?keyword=", keyword, "&page=", "&pagesize=");
            // The page number and the uid are appended after whatever the helper has already
            // written.
            return buildString.append(page).append("&uid=").append(GlobalUserState.INSTANCE.getUserUid()).toString();
        }

        fun buildCommendPagingUrl(page: Int, pageSize: Int): String {
            return MessageFormatUtil.buildIntsWithStrings(page, pageSize, "/music/song/paging?show=commend&page=", "&pagesize=", "&uid=").append(GlobalUserState.INSTANCE.getUserUid()).toString();
        }
    }
}
