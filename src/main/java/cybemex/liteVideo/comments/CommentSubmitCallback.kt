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
            // The submitted text goes to the dispatcher together with flag and entity.
            dispatcher.post(
                VideoCommentsFragmentInitListener6_5_1(
                    this,
                    it,
                    flag,
                    entity,
                )
            )
        }
    }
}
