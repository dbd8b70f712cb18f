/*
 * Turns a message into a SpannableStringBuilder in which names of mentioned users, found only
 * inside double-quoted segments, become tappable. buildSpannable parses the JSON user list and
 * scans each quoted segment for every user name. It pairs each hit with a user id by how many
 * times that name has appeared so far. It then drops spans that share a range and attaches a
 * colored ClickableSpan that passes the id and name to the caller's callback. All working state is
 * local to one call.
 */
package cybemex.project.chat.utils

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.sobot.chat.gson.Gson
import com.sobot.chat.gson.reflect.TypeToken
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern

internal class ClickableTextHelper {

    companion object {

        /** 根据 JSON 和原文构建 Spannable */
        fun buildSpannable(
            rawText: String,
            atInfoJson: String,
            onUserClick: (userId: String, userName: String) -> Unit
        ): SpannableStringBuilder {
            // 0. 解析入参
            val listType = object : TypeToken<List<Map<String, String>>>() {}.type
            // Expects a JSON array of single-entry objects whose key is the user id and value the
            // name, e.g. [{"u1":"Tom"}] becomes UserInfo("u1", "Tom"); extra keys in an object are
            // ignored and an empty object makes first() throw NoSuchElementException.
            val tempList: List<Map<String, String>> = Gson().fromJson(atInfoJson, listType)
            val users = tempList.map {
                val entry = it.entries.first()
                UserInfo(entry.key, entry.value)
            }

            val spannable = SpannableStringBuilder(rawText)
            // 1. 找到所有双引号区间
            val quoteRegex = Pattern.compile("\"([^\"]+)\"")
            // [^"]+ stops at the next quote, so each pair of quotes forms one segment and an empty
            // pair "" is never matched.
            val quoteMatcher = quoteRegex.matcher(rawText)

            val spans = mutableListOf<SpanInfo>()
            // Counts each name across all segments, so the n-th hit of a name in the whole text is
            // paired with the n-th user of that name in the list.
            val nameCounter = mutableMapOf<String, Int>() // 同名出现次数计数器

            while (quoteMatcher.find()) {          // 每个 "....."
                val inner = quoteMatcher.group(1) ?: continue
                val innerOffset = quoteMatcher.start(1) // “"” 之后的第一个字符在原文中的下标

                // 2. 按 JSON 列表顺序遍历 users，
                //    这里用一个 indexOf 循环，把所有出现位置都记录
                val hits = mutableListOf<String>()
                // 记录已匹配的位置，防止重复
                val used = mutableSetOf<Int>()       // 记起始位置
                val segCounter = mutableMapOf<String, Int>() // 本段内同名出现次数
                users.forEach { user ->
                    var idx = inner.indexOf(user.userName)
                    // Positions claimed by an earlier user are skipped, so when two users share a
                    // name the first one collects every hit and the later one adds none; hits keep
                    // only names, grouped in list order rather than text order.
                    while (idx != -1) {
                        // 如果 idx 已经被占，说明已被前面的昵称匹配，直接跳过
                        if (!used.contains(idx)) {
                            hits.add(user.userName)
                            used.add(idx)
                        }
                        // Searching resumes after the match, so overlapping occurrences are not
                        // counted.
                        idx = inner.indexOf(user.userName, idx + user.userName.length)
                    }
                }

                // 3. 把 hits 映射成真正的 SpanInfo
                hits.forEach { hit ->
                    // 第几次出现？→ 从 1 开始
                    val occ = (nameCounter[hit] ?: 0) + 1
                    // If a name occurs more often than users carry it, getOrNull gives null and
                    // that occurrence gets no span; with one user named Tom quoted in two
                    // segments, only the first segment is linked.
                    nameCounter[hit] = occ
                    val segOcc = (segCounter[hit] ?: 0) + 1
                    segCounter[hit] = segOcc

                    // 取出第 occ 次 userId（列表里可能有多个同名，按顺序对应）
                    val honored = users.filter { it.userName == hit }
                        .getOrNull(occ - 1) ?: return@forEach

                    // 在 inner 里重新找本段第 segOcc 次位置，得到真正下标
                    var occCount = segOcc
                    var searchFrom = 0
                    var realIdx = -1
                    // Finds the segOcc-th non-overlapping occurrence of hit inside inner. If there
                    // are fewer, no span is added.
                    while (occCount-- > 0) {
                        realIdx = inner.indexOf(hit, searchFrom)
                        if (realIdx == -1) return@forEach
                        searchFrom = realIdx + hit.length
                    }

                    // Worked example: in hi "@Tom" the inner text starts at index 4 and Tom sits
                    // at 1 within it, so the span covers 5 to 8, end exclusive.
                    val realStart = innerOffset + realIdx
                    val realEnd = realStart + hit.length
                    spans.add(SpanInfo(hit, honored.userId, realStart, realEnd))
                }
            }

            // 4.去重 
            //  同一个区间只留一次 ClickableSpan
            val uniqueSpans = mutableSetOf<Pair<Int, Int>>() // 记录已加过的区间，存 (start, end)
            val dedupList = mutableListOf<SpanInfo>()

            // The first SpanInfo built for a range keeps its user id; later ones with the same
            // start and end are dropped.
            spans.forEach { span ->
                val key = span.start to span.end
                if (uniqueSpans.add(key)) {          // add 返回 true 表示之前不存在
                    dedupList.add(span)
                }
            }

            // 5. 按起始位置倒序设置 ClickableSpan
            dedupList.sortedByDescending { it.start }.forEach { span ->
                val clickable = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (widget is TextView) widget.clearFocus()
                        onUserClick(span.userId, span.userName)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Fixed link color; setting underline off overrides the underline that
                        // ClickableSpan draws by default.
                        ds.color = Color.parseColor("#8464ff")
                        ds.isUnderlineText = false
                    }
                }
                // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the span.
                spannable.setSpan(
                    clickable,
                    span.start,
                    span.end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannable
        }

        /**
         * start is inclusive and end exclusive, both offsets into rawText.
         */
        data class SpanInfo(val userName: String, val userId: String, val start: Int, val end: Int)

        data class UserInfo(val userId: String, val userName: String)

        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
