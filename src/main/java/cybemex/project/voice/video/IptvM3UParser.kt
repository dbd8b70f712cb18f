/*
 * Turns M3U playlist text into channels, pairing each #EXTINF line with the next non-comment line
 * as its url. Title, logo and group from the latest #EXTINF are held as pending state, attached to
 * the following url line and then cleared. A url line with no preceding #EXTINF or an empty title
 * is dropped, and repeated urls keep only the first channel.
 */
package cybemex.project.voice.video

import android.text.TextUtils

object IptvM3UParser {

    /**
     * Matches key="value" pairs such as tvg-logo="a.png"; a value cannot itself contain a quote.
     */
    private val attributePattern = Regex("""([\w-]+)="([^"]*)"""")

    class M3UChannel(
        val title: String,
        val url: String,
        val cover: String?,
        val group: String?
    )

    fun parseChannels(content: String): ArrayList<M3UChannel> {
        val items = ArrayList<M3UChannel>()
        if (TextUtils.isEmpty(content)) {
            return items
        }

        var pendingTitle: String? = null
        var pendingCover: String? = null
        var pendingGroup: String? = null
        for (rawLine in content.lineSequence()) {
            val line = rawLine.trim()
            if (line.isEmpty()) {
                continue
            }
            if (line.startsWith("#EXTINF")) {
                pendingTitle = parseExtInfTitle(line)
                val attributes = parseAttributes(line)
                pendingCover = attributes["tvg-logo"]
                pendingGroup = attributes["group-title"]
                continue
            }
            if (line.startsWith("#")) {
                continue
            }

            if (!TextUtils.isEmpty(pendingTitle)) {
                items.add(M3UChannel(pendingTitle!!, line, pendingCover, pendingGroup))
            }
            pendingTitle = null
            pendingCover = null
            pendingGroup = null
        }
        // distinctBy keeps the first channel seen for each url, in playlist order.
        return items.distinctBy { it.url } as ArrayList<M3UChannel>
    }

    private fun parseExtInfTitle(line: String): String {
        // 如果行尾是 ", 多语言版 → 多语言版
        if (line.contains("\"")) {
            val lastQuoteIndex = line.lastIndexOf('"')
            val value = if (lastQuoteIndex == -1) {
                line
            } else {
                line.substring(lastQuoteIndex + 1, line.length)
            }
            return value.trimStart(',', ' ')
        }
        // Without quotes, #EXTINF:-1,Title gives "Title"; a line with no comma returns the whole
        // trimmed line.
        return line.substringAfterLast(',').trim()
    }

    private fun parseAttributes(line: String): Map<String, String> {
        // A key repeated on one line keeps its last value.
        val map = LinkedHashMap<String, String>()
        attributePattern.findAll(line).forEach { matchResult ->
            val key = matchResult.groupValues[1]
            val value = matchResult.groupValues[2]
            map[key] = value
        }
        return map
    }
}
