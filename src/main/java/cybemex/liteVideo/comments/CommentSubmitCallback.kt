package cybemex.liteVideo.comments

import cybemex.project.common.base.MultiItemEntity

import kotlin.jvm.internal.Ref

/**
 * flag is handed on as the same Ref box, not a copy of its value.
 */
class CommentSubmitCallback(
    private val fragment: VideoCommentsFragment,
    private val flag: Ref.BooleanRef,
    private val entity: MultiItemEntity,
) : (String) -> Unit {

    override fun invoke(it: String) {
        fragment.apply {
            // After a removal the fragment's video is synced; flag and entity pick the list entry.
            mDispatcher.post { removeItemAndRefresh(videoInfo?._id ?: it, flag.element, entity) }
        }
    }
}
