/*
 * Routes one API result to one of three fragment update functions, chosen by the kind given at
 * construction. Kind 0 means a first-level like, kind 1 a second-level like, and any other value
 * means loading more comments. Each branch casts the stored entity to the bean type it expects and
 * posts the update onto the fragment's dispatcher. The exception is passed along unchecked, so
 * each update function receives success and failure alike.
 */
package cybemex.liteVideo.comments;

import com.mirezo.action.ApiResult;

import kotlin.Unit;

import cybemex.liteVideo.comments.bean.CommentMoreBean;
import cybemex.liteVideo.comments.bean.CommentRequestBean;
import cybemex.liteVideo.comments.bean.FirstLevelBean;
import cybemex.liteVideo.comments.bean.SecondLevelBean;
import cybemex.project.common.base.MultiItemEntity;

public final class CommentLikeCallback implements ApiResult {

    /**
     * Must match the entity passed in: FirstLevelBean for 0, SecondLevelBean for 1,
     * CommentMoreBean otherwise, or the cast in onResult throws ClassCastException.
     */
    public final int kind;

    public final VideoCommentsFragment fragment;
    public final MultiItemEntity defaultBean;

    public CommentLikeCallback(VideoCommentsFragment fragment, MultiItemEntity entity, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.defaultBean = entity;
    }

    @Override
    public final void onResult(Exception e, Object object0) {
        switch (kind) {
            case 0: {
                FirstLevelBean bean = (FirstLevelBean) defaultBean;
                VideoCommentsFragment fragment = this.fragment;
                fragment.mDispatcher.post(continuation -> {
                    VideoCommentsFragmentFirstLevelLikeKt.updateFirstLevelLike(fragment, e, bean);
                    return Unit.INSTANCE;
                });
                break;
            }
            case 1: {
                SecondLevelBean bean = (SecondLevelBean) defaultBean;
                VideoCommentsFragment fragment = this.fragment;
                fragment.mDispatcher.post(continuation -> {
                    VideoCommentsFragmentSecondLevelLikeKt.updateSecondLevelLike(fragment, e, bean);
                    return Unit.INSTANCE;
                });
                break;
            }
            // Only this branch reads the call's result, casting it to CommentRequestBean; the two
            // like branches ignore object0.
            default: {
                CommentMoreBean moreBean = (CommentMoreBean) this.defaultBean;
                CommentRequestBean requestBean = (CommentRequestBean) object0;
                VideoCommentsFragment fragment = this.fragment;
                fragment.mDispatcher.post(continuation -> {
                    ApplyMoreCommentsKt.applyMoreComments(fragment, e, moreBean, requestBean);
                    return Unit.INSTANCE;
                });
                break;
            }
        }
    }


}
