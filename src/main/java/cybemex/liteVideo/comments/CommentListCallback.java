/*
 * Forwards the result of a comment-list request to CommentsLoadResultKt.commentLoadOnSuccess via
 * the fragment's dispatcher. It passes the exception and the position given at construction, and
 * posts on every result, failed or not.
 */
package cybemex.liteVideo.comments;

import com.mirezo.action.ApiResult;

import kotlin.Unit;

import cybemex.liteVideo.comments.bean.CommentRequestBean;

public final class CommentListCallback implements ApiResult {

    public final VideoCommentsFragment fragment;
    public final int position;

    public CommentListCallback(VideoCommentsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onResult(Exception e, Object o) {
        CommentRequestBean bean = (CommentRequestBean) o;
        fragment.mDispatcher.post(continuation -> {
            CommentsLoadResultKt.commentLoadOnSuccess(fragment, e, bean, position);
            return Unit.INSTANCE;
        });

    }
}
