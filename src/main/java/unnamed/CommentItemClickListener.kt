/*
 * Routes child-view clicks in the video comment list to one of three actions, chosen by the
 * constructor's type: open the reply input dialog, send a like change through VideoApiManager, or
 * launch the poster's profile screen. Each branch looks up the clicked entity by position in the
 * fragment's adapter and acts only on FirstLevelBean or SecondLevelBean items. Any other entity,
 * or a null adapter, does nothing.
 */
package unnamed

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import cybemex.project.common.base.MultiItemEntity
import cybemex.liteVideo.comments.CommentLikeCallback
import cybemex.liteVideo.comments.VideoCommentsFragment
import cybemex.liteVideo.comments.bean.FirstLevelBean
import cybemex.liteVideo.comments.bean.SecondLevelBean
import cybemex.liteVideo.manager.VideoApiManager
import cybemex.project.common.activity.PersonalInfoActivity

/**
 * Child click handler for the comment list; [type] selects reply (0, 1), like (2) or opening the poster's profile.
 */
class CommentItemClickListener(val videoCommentsFragment: VideoCommentsFragment, val type: Int) : BaseQuickAdapter.OnItemChildClickListener<MultiItemEntity> {

    override fun onItemClick(adapter: BaseQuickAdapter<MultiItemEntity, *>,view: View, position: Int) {
      // Types 0 and 1 run identical code, 2 likes, and every other value, including negatives,
      // opens the profile.
      when(type){
          0 -> {
              // The item is read from the fragment's adapter, not the adapter argument, so
              // position must index the fragment's list.
              val item = videoCommentsFragment.adapter?.items?.get(position)
              if(item is FirstLevelBean){
                  // The looked-up item is passed again together with its commentId and position,
                  // always with the flag true.
                  videoCommentsFragment.showInputDialog(view,true,videoCommentsFragment.adapter?.items?.get(position),item.commentId,position)
              }
              if(item is SecondLevelBean){
                  videoCommentsFragment.showInputDialog(view,true,videoCommentsFragment.adapter?.items?.get(position),item.commentId,position)
              }
          }
          1 -> {
              val item = videoCommentsFragment.adapter?.items?.get(position)
              if(item is FirstLevelBean){
                  videoCommentsFragment.showInputDialog(view,true,videoCommentsFragment.adapter?.items?.get(position),item.commentId,position)
              }

              if(item is SecondLevelBean){
                  videoCommentsFragment.showInputDialog(view,true,videoCommentsFragment.adapter?.items?.get(position),item.commentId,position)
              }
          }
          2 ->{
              val bean = videoCommentsFragment.adapter?.items?.get(position)
              if(bean is FirstLevelBean){
                  // The current isLiked goes to setCommentLike, and the trailing 0 or 1 tells
                  // CommentLikeCallback whether the bean is a first-level or second-level comment.
                  VideoApiManager.setCommentLike(
                      CommentLikeCallback(videoCommentsFragment,bean, 0)
                      , bean.commentId
                      , bean.isLiked
                  )
              }else if (bean is SecondLevelBean){
                  VideoApiManager.setCommentLike(
                      CommentLikeCallback(videoCommentsFragment, bean, 1)
                      , bean.commentId
                      , bean.isLiked
                  )
              }
          }
          else ->{
              val item = videoCommentsFragment.adapter?.items?.get(position)
              if(item is FirstLevelBean){
                  // requireContext throws IllegalStateException if the fragment is not attached,
                  // so this branch assumes clicks arrive only while it is.
                  PersonalInfoActivity.Launch(videoCommentsFragment.requireContext(), item.poster.user_id)
              }
              if(item is SecondLevelBean){
                  PersonalInfoActivity.Launch(videoCommentsFragment.requireContext(), item.poster.user_id)
              }
          }
      }
    }
}
