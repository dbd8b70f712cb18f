/*
 * Turns a raw rank value into display text. Both functions replace a null or empty value with "0"
 * and put it into their string resource. RankShareDialog uses the family formatter for both family
 * and room-owner scores.
 */
package cybemex.project.common.share

import android.text.TextUtils

import com.R

import cybemex.project.common.utils.MessageUtils

class ShareHelper {


    companion object {

        fun formatFamilyValue(value: String?): String {
            val formated = if (TextUtils.isEmpty(value)) {
                "0"
            } else {
                // Reached only for non-empty input, which is therefore non-null.
                value!!
            }
            val hot = MessageUtils.getString(R.string.string_rank_family_value, formated)
            return hot
        }

        fun formatLikeValue(rank: String?): String {
            val result = if (TextUtils.isEmpty(rank)) {
                "0"
            } else {
                rank!!
            }
            val like = MessageUtils.getString(R.string.string_rank_room_like, result)
            return like
        }
    }


}
