package cybemex.project.common.engine.ktvapi

/**
 * 加入合唱频道失败的原因
 */
enum class KTVJoinChorusFailReason(val value: Int) {
    //加入子频道失败
    JOIN_CHANNEL_FAIL(0),

    //打开音乐失败
    MUSIC_OPEN_FAIL(1);
}
