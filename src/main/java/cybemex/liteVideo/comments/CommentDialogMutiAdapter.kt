/*
 * Holds the comment list's multi-type adapter and the offset conversion it uses to turn mention
 * ranges into clickable spans. Row listeners call getHighlightedMentions while binding. It maps
 * each mention's start_index and end_index through toCharIndex, checks the resulting range against
 * the text, and attaches a MentionClickableSpan.
 */
package cybemex.liteVideo.comments

import android.text.Spannable
import android.text.SpannableString

import com.chad.library.adapter4.BaseMultiItemAdapter

import cybemex.liteVideo.comments.bean.FirstLevelBean
import cybemex.project.common.base.MultiItemEntity

import unnamed.DispatchFunction4

/**
 * Counts one step per code point, so a surrogate pair advances charIndex by 2 but the count by 1.
 * For example, with an emoji at index 0, position 1 maps to char index 2. Zero or negative input
 * returns 0, and a position past the end stops at the string's length.
 */
fun toCharIndex(bytePos: Int, str: String): Int {
    if (bytePos <= 0) return 0
    var charIndex = 0
    var currentByteCount = 0
    while (charIndex < str.length && currentByteCount < bytePos) {
        val low = str[charIndex]

        // 判断是否为代理对
        if (Character.isHighSurrogate(low)) {
            currentByteCount += 1 // 代理对占2个UTF-16单位，计为1个字符
            charIndex += 2

        } else {
            currentByteCount += 1 // 普通字符占1个UTF-16单位
            charIndex += 1
        }
    }

    return charIndex
}


class CommentDialogMutiAdapter(
    list: List<MultiItemEntity>,
) :
    BaseMultiItemAdapter<MultiItemEntity>(list) {

    var textHelper: DispatchFunction4? = null
    companion object {
        /**
         * Subtracted from bindingAdapterPosition in EmptyItemListener; at 0 it leaves that
         * position unchanged.
         */
        const val DEFAULT_INDEX = 0
    }


    fun getHighlightedMentions(
        string: String,
        list: ArrayList<*>?): SpannableString {
        val text = string
        val mentionsArray = list
        val spannable = SpannableString(text)
        // A null or empty mention list returns the plain text with no spans.
        if (mentionsArray == null || mentionsArray.isEmpty()) {
            return spannable
        }
        mentionsArray.forEach { item ->
            val mention = item as FirstLevelBean.Mentions?
            if (mention != null) {
                val start = toCharIndex(mention.start_index, text).toInt()
                val end = toCharIndex(mention.end_index, text).toInt()
                // A converted range that is reversed or runs past the text is dropped without a
                // span, so setSpan is never handed bad bounds.
                if (start >= 0 && start <= text.length && start <= end && end <= text.length) {
                    spannable.setSpan(
                        MentionClickableSpan(mention, this),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return spannable
    }

}
