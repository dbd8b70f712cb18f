package cybemex.project.emoji

class UsedEmotionsState {
    @JvmField
    val usedEmotions = ArrayList<Any>()

    companion object {

    }
}
