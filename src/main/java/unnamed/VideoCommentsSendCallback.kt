/*
 * Acts as the send action for a video comment. A non-empty comment causes the mention blocks to be
 * copied and an add-comment request to be sent through VideoApiManager. The completion goes to a
 * CommentAddCallback that carries the fragment, entity, index, comment and copied blocks.
 */
package unnamed

import android.text.TextUtils

import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.functions.Function2 as JvmFunction2

import cybemex.liteVideo.comments.CommentAddCallback
import cybemex.liteVideo.comments.VideoCommentsFragment
import cybemex.liteVideo.manager.VideoApiManager
import cybemex.project.common.base.MultiItemEntity
import cybemex.project.view.ait.AitBlock

class VideoCommentsSendCallback(
    val enabled: Boolean,
    val videoId: String?,
    val fragment: VideoCommentsFragment,
    val commentEntity: MultiItemEntity?,
    val index: Int
) : Function2<String, Map<String, AitBlock>?, Unit> {

    override fun invoke(comment: String, aitBlocks: Map<String, AitBlock>?) {
        // An empty comment does nothing.
        if (!TextUtils.isEmpty(comment)) {
            // A null map gives an empty copy. Each block is rebuilt with its own segments list, so
            // the copy does not share lists with the caller's map.
            var value: HashMap<String, AitBlock> = HashMap()
            aitBlocks?.forEach { aitBlock ->
                var block: AitBlock = AitBlock(aitBlock.key)
                block.segments = ArrayList(aitBlock.value.segments)
                value[aitBlock.key] = block
            }
            val addCommentCallback = CommentAddCallback(fragment, enabled, commentEntity, index, comment, value)
            // The request sends the original aitBlocks, while the callback keeps the copy.
            VideoApiManager.addComment(enabled, videoId, comment, aitBlocks, addCommentCallback)
        }
    }

}
