package cybemex.project.voice.video

/**
 * One IPTV source (a playlist url) in the source list of IptvChannelDialog, built from the user's
 * saved channels: every channel saved from the same source url and source name counts once in
 * score and adds its title to entries (what the keyword search matches). The cover comes from the
 * source or, failing that, from a channel; group is a channel url whose stream frame stands in as
 * the cover when there is none. user_name is who added the source, shown as its host label.
 */
class IptvSourceSummary(
    val source_url: String,
    val source_name: String?,
    var source_cover: String?,
    var group: String?,
) {
    /** Titles of the source's channels. */
    val entries = ArrayList<String>()

    /** Number of usable channels saved from this source. */
    var score = 0

    var user_name: String? = null
}
