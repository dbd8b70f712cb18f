/*
 * Refreshes the video list dialog and, the first time it sees a non-empty players list, sets
 * videoChanged, resets the video UI and loads a thumbnail into the covering layer. The thumbnail
 * is videoInfo's when its thumbnail_url is non-empty, and in that case playIndex is also passed to
 * the current player and the UI; otherwise the thumbnail is the first player's.
 */
package unnamed

import com.garteria.PicassoUtils
import com.mirezo.action.Action
import cybemex.project.voice.video.VoiceRoomVideoFragment
import cybemex.project.voice.video.base.VideoBaseView
import cybemex.project.voice.video.bean.VideoInFoBean

class VideoThumbnailAction(private val fragment : VoiceRoomVideoFragment,
                           private val players: List<VideoInFoBean>,
                           private val videoInfo: VideoInFoBean?,
                           private val playIndex :Long):Action<Any?>{

    override fun func(o: Any?) {
        val video = o as Int?;
        fragment.videoViewUI?.videoListDialog?.refreshVideoInFo();
        // With an empty players list the flag stays false, so a later call can still run the
        // setup.
        if(!fragment.videoChanged){
            if(!players.isEmpty()){
                fragment.videoChanged = true;
                fragment.videoViewUI?.hideNoVideoLayout();
                fragment.videoViewUI?.setCoveringLayer(true);
                fragment.videoViewUI?.setVideoVisible(true);
                fragment.videoViewUI?.resetVideoState();
                if(videoInfo!=null && videoInfo.thumbnail_url!=null && videoInfo.thumbnail_url.length>0){
                    // The current player is cast to VideoBaseView, which throws if it is another
                    // type.
                    val player = fragment.currentPlayer
                    if(player!=null){
                        (player as VideoBaseView).setPlayIndex(playIndex);
                    }
                    fragment.videoViewUI?.setVideoInfo(videoInfo,playIndex);
                    fragment.videoViewUI?.let { PicassoUtils.loadWithLoader(it.coveringLayer,videoInfo.thumbnail_url) };
                }else{
                    fragment.videoViewUI?.let { PicassoUtils.loadWithLoader(it.coveringLayer,players.get(0).thumbnail_url) };
                }
            }
        }
    }

}
