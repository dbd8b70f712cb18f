/*
 * Handles the result of an add-comment request. On success it posts AddNewCommentKt.addNewComment
 * onto the fragment's dispatcher with the returned bean and the first-level flag, entity, index,
 * text and params captured at construction. On failure it shows the exception message as a toast.
 */
package cybemex.liteVideo.comments;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import java.util.HashMap;
import kotlin.Unit;

import cybemex.liteVideo.comments.bean.CommentAddBean;
import cybemex.project.common.base.MultiItemEntity;

public final class CommentAddCallback implements ApiResult {
    public final VideoCommentsFragment fragment;
    public final boolean isFirstLevel;
    public final MultiItemEntity entity;
    public final int index;
    public final String content;
    public final HashMap params;


    public CommentAddCallback(VideoCommentsFragment fragment, boolean isFirstLevel, MultiItemEntity entity, int index, String contentStr, HashMap hashMap) {
        this.fragment = fragment;
        this.isFirstLevel = isFirstLevel;
        this.entity = entity;
        this.index = index;
        this.content = contentStr;
        this.params = hashMap;
    }

    @Override
    public final void onResult(Exception e, Object object0) {
        // The cast runs before the error check; a null result casts without error, so only a
        // result of another type would throw here.
        CommentAddBean bean = (CommentAddBean) object0;
        if (e == null) {
            VideoCommentsFragment fragment = this.fragment;
            // postSafely takes a continuation-style lambda, so the update runs on the dispatcher
            // rather than in this callback.
            fragment.mDispatcher.postSafely(continuation -> {
                AddNewCommentKt.addNewComment(fragment, isFirstLevel, bean, entity, index, content, params);
                return Unit.INSTANCE;
            });
        } else {
            ToastToolKit.showSafe(e.getMessage());
        }
    }

}
