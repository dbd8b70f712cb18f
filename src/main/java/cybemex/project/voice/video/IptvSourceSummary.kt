package cybemex.project.voice.video

class IptvSourceSummary(
    val title: String,
    val url: String,
    var cover: String,
    var group: String
) {
    /**
     * Starts empty with score 0 and label null; only cover and group can be reassigned.
     */
    val entries = ArrayList<RoomExpressionBean.Session>()
    var score = 0
    var label: String? = null
}
